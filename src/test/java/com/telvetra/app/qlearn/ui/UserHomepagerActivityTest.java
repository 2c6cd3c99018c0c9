/*
 * Tests of another user's homepage reached from the fans and follows lists: following and
 * unfollowing through the more menu, then adding a chat contact, sending a message and deleting
 * the contact. openList opens a list from the mine tab, and page builds the homepage from an id or
 * chat name and returns once the name shows. menuItem taps the more button and then an item in the
 * latest popup window. concern asks the server for the follow state of user 3001 as seen for
 * student 2001.
 */
package com.telvetra.app.qlearn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.im.ui.ChatActivity;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.InteractiveActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserHomepagerActivityTest extends AppTestCase {

	/** Opens the fans (0) or follows (1) list from the mine tab, with the lists loaded. */
	private static InteractiveActivity openList(int entry, int rows) {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		// settle lets the tab switch finish before the entry is clicked.
		settle();
		menu.findViewById(entry).performClick();
		InteractiveActivity list = next(menu, InteractiveActivity.class);
		ListView view = (ListView) list.findViewById(R.id.list);
		// Waits until the list's adapter holds the expected count.
		await(() -> view.getAdapter().getCount() == rows);
		return list;
	}

	private static String name(InteractiveActivity list, int i) {
		return ((PersonBean) ((ListView) list.findViewById(R.id.list)).getAdapter().getItem(i)).name;
	}

	/**
	 * Builds the homepage from an intent carrying only the identifier, which the last test shows
	 * may be a chat name or a user id, and returns once the name is filled in.
	 */
	private static UserHomepagerActivity page(String im) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepagerActivity.class)
				.putExtra(UserHomepagerActivity.IM_OR_MOBILE_OR_USERID, im);
		UserHomepagerActivity page = Robolectric.buildActivity(UserHomepagerActivity.class, intent).setup().get();
		await(() -> ((TextView) page.findViewById(R.id.mine_name)).getText().length() > 0);
		return page;
	}

	private static void menuItem(UserHomepagerActivity page, int id) {
		page.findViewById(R.id.iv_more).performClick();
		// The latest popup window is read from the application's shadow, so iv_more must have
		// shown the menu before the item inside its content view is clicked.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		window.getContentView().findViewById(id).performClick();
	}

	private static String concern() {
		// optString gives the concern field as a string, or an empty string when the field is
		// missing.
		return ((JSONObject) ask("common/common/get_userinfo/?str=3001&student_id=2001")).optString("concern");
	}

	@Test
	public void fansAndFollowsListTheChildsPeople() {
		InteractiveActivity fans = openList(R.id.mine_share_rl, 3);
		assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("李浩然", name(fans, 0));
		InteractiveActivity follows = openList(R.id.mine_follow_rl, 2);
		assertEquals("李老师", name(follows, 0));
		assertEquals("李浩然", name(follows, 1));
	}

	@Test
	public void aFollowedUsersPageUnfollowsAndFollowsAgain() {
		InteractiveActivity follows = openList(R.id.mine_follow_rl, 2);
		ListView view = (ListView) follows.findViewById(R.id.list);
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		UserHomepagerActivity page = next(follows, UserHomepagerActivity.class);
		await(() -> "李老师".equals(((TextView) page.findViewById(R.id.mine_name)).getText().toString()));
		assertEquals("班主任", ((TextView) page.findViewById(R.id.mine_info)).getText().toString());

		// The same menu item toggles: the first tap changes concern to 0 and the second, after
		// settle, changes it back to 1.
		menuItem(page, R.id.pop_select_item2);
		await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", concern());
		settle();
		menuItem(page, R.id.pop_select_item2);
		await(() -> "1".equals(concern()));
	}

	@Test
	public void addsAContactChatsAndDeletesIt() {
		signIn(PARENT);
		// Every existing contact is deleted first so that the page starts with the add-friend
		// button; a failing delete ends the test with a RuntimeException.
		for (String contact : EMContactManager.getInstance().getContactUserNames()) {
			try {
				EMContactManager.getInstance().deleteContact(contact);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		UserHomepagerActivity page = page("hx3001");
		assertEquals("加为好友", ((TextView) page.findViewById(R.id.user_button_text)).getText().toString());
		page.findViewById(R.id.user_button).performClick();
		await(() -> "好友申请已发送成功".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh page for hx3001 now shows the send-message button, which opens the chat.
		page = page("hx3001");
		assertEquals("发消息", ((TextView) page.findViewById(R.id.user_button_text)).getText().toString());
		page.findViewById(R.id.user_button).performClick();
		ChatActivity chat = next(page, ChatActivity.class);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("老师好");
		chat.findViewById(R.id.btn_send).performClick();
		settle();
		ListView messages = (ListView) chat.findViewById(R.id.list);
		// Both the chat list's last item and the conversation's last message must hold the sent
		// text.
		assertEquals("我：老师好", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("hx3001").getAllMessages();
		assertEquals("老师好", sent.get(sent.size() - 1).getBody().getMessage());

		// Item 1 deletes the contact: the page and the chat both finish, and hx3001 leaves the
		// contact list.
		menuItem(page, R.id.pop_select_item1);
		UserHomepagerActivity deleting = page;
		await(deleting::isFinishing);
		assertTrue(chat.isFinishing());
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains("hx3001"));

		// a page opened by the user's id befriends the user's chat name
		menuItem(page("3001"), R.id.pop_select_item1);
		// A page opened by the user id 3001 adds the contact under the chat name hx3001.
		await(() -> EMContactManager.getInstance().getContactUserNames().contains("hx3001"));
	}
}
