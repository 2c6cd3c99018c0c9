/*
 * Tests two mine-tab entries. The feedback form refuses empty content even when a contact is
 * filled, stores a feedback row, and closes only after its confirm dialog. The invite screen
 * shares an invite link carrying the signed-in user's id. mineTab signs in as the parent and
 * switches to the mine tab.
 */
package com.telvetra.app.qlearn.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestCase {

	private MenuActivity mineTab() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		return menu;
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_opinion_rl).performClick();
		FeedbackActivity fb = next(menu, FeedbackActivity.class);
		((EditText) fb.findViewById(R.id.contact)).setText("13800000001");
		fb.findViewById(R.id.bt_commit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Pending work runs before counting, so a request sent despite the refusal would show as a
		// row.
		settle();
		assertEquals(0, rows("feedback").size());

		((EditText) fb.findViewById(R.id.content)).setText("希望增加作业提醒");
		// The counter reads 492 after the 8-character text, which fits a 500-character limit (500
		// - 8).
		assertEquals("492", text(fb, R.id.tv_remian));
		fb.findViewById(R.id.bt_commit).performClick();
		await(() -> rows("feedback").size() == 1);
		settle();
		assertEquals("希望增加作业提醒", rows("feedback").get(0).get("content").getAsString());
		// The form stays open after sending until its confirm dialog is accepted.
		assertFalse(fb.isFinishing());
		tapDialog("确定");
		assertTrue(fb.isFinishing());
	}

	@Test
	public void invitingAFriendSharesTheInviteLink() {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_invent_friend_rl).performClick();
		InvitationFriendActivity invite = next(menu, InvitationFriendActivity.class);
		invite.findViewById(R.id.invite_btn).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The last shared content is the invite URL with user id 1001.
		assertEquals("http://www.school-share.example/invite?user_id=1001", UMSocialService.getLastShareContent());
	}
}
