/*
 * Tests the parent's profile screen reached from the mine tab: editing name and sex, replacing the
 * avatar with a picked picture, and removing and re-adding children. Each change is checked twice,
 * once in the app's stored user info or list and once on the server through ask. parent() reads
 * the user record for id 1001, and serverChildren counts the children linked to the signed-in
 * token. screen() keeps the ActivityController so that a test can pause and resume the activity
 * around a delivered result, while open() needs only the activity.
 */
package com.telvetra.app.qlearn.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.AddChildActivity;
import com.telvetra.app.sharepreference.SharePreferenceUtil;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import nl.qbusict.cupboard.CupboardFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineInfoActivityTest extends AppTestCase {

	/**
	 * Signs in, opens the mine tab and clicks its info entry, then starts the MineInfoActivity
	 * that the click asked for.
	 */
	private ActivityController<MineInfoActivity> screen() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		menu.findViewById(R.id.to_mine_info).performClick();
		return start(menu, MineInfoActivity.class);
	}

	private MineInfoActivity open() {
		return screen().get();
	}

	private static JSONObject parent() throws Exception {
		return (JSONObject) ask("common/common/get_userinfo/?str=1001");
	}

	/**
	 * The count comes from the server's relationship endpoint, not from the list, so a removal is
	 * checked where it is stored.
	 */
	private static int serverChildren(Activity a) {
		return ((JSONArray) ask("common/relationship/parentOwnStudent/?token="
				+ new SharePreferenceUtil(a, "userLogin").getToken())).length();
	}

	@Test
	public void changesTheNameAndTheSex() throws Exception {
		MineInfoActivity info = open();
		EditText name = (EditText) info.findViewById(R.id.mine_name).findViewById(R.id.name);
		assertEquals("王建国", name.getText().toString());
		name.setText("王大国");
		// The IME done action submits the name. The stored user info changing to the new name
		// marks the point where the request has been answered.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await(() -> "王大国".equals(CustomerUtil.getUserInfo(info).name));
		assertEquals("王大国", parent().getString("name"));

		info.findViewById(R.id.mine_gender).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the gender dialog sets sex to female. The label beside the gender row then
		// shows the matching text.
		shadowOf(dialog).clickOnItem(1);
		await(() -> "female".equals(CustomerUtil.getUserInfo(info).sex));
		assertEquals("female", parent().getString("sex"));
		assertEquals("女", ((TextView) info.findViewById(R.id.mine_gender).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void uploadsAPickedPictureAsTheAvatar() throws Exception {
		MineInfoActivity info = open();
		// The current avatar address is kept so that the wait below can tell a new upload from the
		// old value.
		String before = parent().getJSONObject("avatarInfo").getString("fileurl_02");
		info.findViewById(R.id.user_avatar).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

		// A small file is written so that the image item points at a real path the upload can
		// read.
		File picture = File.createTempFile("avatar", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4 });
		}
		ImageItem item = new ImageItem();
		item.path = picture.getPath();
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		items.add(item);
		// The picker's result is delivered as if ImageGridActivity had returned it, with the
		// single item in the result extra.
		shadowOf(info).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
		// The wait first checks that fileurl_02 is set and then that it differs from the value
		// kept before the pick.
		await(() -> CustomerUtil.getUserInfo(info).avatarInfo.fileurl_02 != null
				&& !CustomerUtil.getUserInfo(info).avatarInfo.fileurl_02.equals(before));
		assertEquals(CustomerUtil.getUserInfo(info).avatarInfo.fileurl_02,
				parent().getJSONObject("avatarInfo").getString("fileurl_02"));
	}

	@Test
	public void removesAChildAndAddsItBackByItsId() {
		ActivityController<MineInfoActivity> screen = screen();
		MineInfoActivity info = screen.get();
		ListView list = (ListView) info.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Index 1 is the second child. Index 0 is the current child, which cannot be removed, as
		// the last test checks.
		list.getAdapter().getView(1, null, list).findViewById(R.id.itemDelete).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, serverChildren(info));

		info.findViewById(R.id.ll_add).performClick();
		AddChildActivity add = next(info, AddChildActivity.class);
		EditText input = (EditText) add.findViewById(R.id.find_friends_input);
		// The child's id is typed into the search field, and the search starts from the sibling at
		// index 1 of the field's parent.
		input.setText("20170002");
		((ViewGroup) input.getParent()).getChildAt(1).performClick();
		ListView found = (ListView) add.findViewById(R.id.search_list_view);
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		// Adding the single search result makes the add screen finish with RESULT_OK.
		found.getAdapter().getView(0, null, found).findViewById(R.id.item_add).performClick();
		await(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The activity is paused before receiveResult and resumed after it, so the result reaches
		// the screen in the platform's order: paused, result delivered, resumed.
		screen.pause();
		shadowOf(info).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		screen.resume();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, serverChildren(info));
		// and removed again from the same screen
		list.getAdapter().getView(1, null, list).findViewById(R.id.itemDelete).performClick();
		await(() -> list.getAdapter().getCount() == 1);

		// back from the add screen without a network: the reload's loading ends
		offline();
		info.findViewById(R.id.ll_add).performClick();
		screen.pause();
		// The result goes to the intent of the add screen that the click just started, with
		// RESULT_CANCELED and no data.
		shadowOf(info).receiveResult(next(info, AddChildActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
		screen.resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void twoChildrenRemovedBeforeTheFirstAnswerAreBothGone() {
		// A third link between parent 1001 and student 2003 is added to the server's data before
		// the screen opens, so the list starts with three children.
		JsonObject third = new JsonObject();
		third.addProperty("parent_id", "1001");
		third.addProperty("student_id", "2003");
		db().getAsJsonArray("links").add(third);
		MineInfoActivity info = open();
		ListView list = (ListView) info.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Both deletes are clicked before either answer returns. The wait needs both the server
		// and the list down to one. settle then lets any late update run before the list and the
		// local ChildBean table are checked again.
		list.getAdapter().getView(1, null, list).findViewById(R.id.itemDelete).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.itemDelete).performClick();
		await(() -> serverChildren(info) == 1 && list.getAdapter().getCount() == 1);
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, CupboardFactory.cupboard().withDatabase(new CupboardSQLiteOpenHelper(info).getReadableDatabase())
				.query(ChildBean.class).list().size());
	}

	@Test
	public void theCurrentChildCannotBeRemoved() {
		MineInfoActivity info = open();
		ListView list = (ListView) info.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemDelete).performClick();
		settle();
		// Deleting row 0, the current child, only shows a toast. Both the list and the server
		// still hold two children.
		assertEquals("您当前正以该学生查看信息，无法删除，请切换其它学生再删除", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, serverChildren(info));
	}
}
