/*
 * Exercises the record detail screen, reached either from the timeline or built directly with a
 * RECORD_ID extra after the parent signs in. menu opens the screen's more popup, asserts the
 * wanted item is visible and taps it; likers reads the like grid's count. The tests cover liking
 * and unliking, commenting, opening the author's page, reporting once, copying a class record to
 * the child, applying for and then deleting the parent's own record, and the loading dialog
 * closing when there is no network.
 */
package com.telvetra.app.qlearn.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.fragments.GrowthTreeTest;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.JuBaoActivity;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest extends AppTestCase {

	/** Signs in as the parent and opens a record directly (as the timeline does). */
	private static RecordDetailActivity open(String id) {
		// Signing in first gives the directly built screen a session to load the record with.
		signIn(PARENT);
		// setup drives the activity through create, start and resume until it is visible, as the
		// timeline's launch would.
		RecordDetailActivity d = Robolectric.buildActivity(RecordDetailActivity.class,
				new Intent().putExtra(RecordDetailActivity.RECORD_ID, id)).setup().get();
		// Lets the record load started by the screen finish before callers read its views.
		settle();
		return d;
	}

	/** Opens the record's menu and taps one of its items. */
	private static void menu(RecordDetailActivity d, int item) {
		d.findViewById(R.id.iv_more).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The visibility check catches an item the popup hides for this record, since performClick
		// would still run on a hidden view.
		assertEquals(View.VISIBLE, pop.findViewById(item).getVisibility());
		pop.findViewById(item).performClick();
	}

	private static int likers(RecordDetailActivity d) {
		GridView g = (GridView) d.findViewById(R.id.myGridView_like);
		// The like grid gets an adapter only after likes load, so a missing adapter counts as zero
		// likers.
		return g.getAdapter() == null ? 0 : g.getAdapter().getCount();
	}

	@Test
	public void recordFromTheTimelineIsLikedUnlikedAndCommented() {
		MenuActivity menu = GrowthTreeTest.openTimeline();
		// Row 0 is built through the timeline adapter with the real list as parent, and its left
		// content is what opens the detail screen.
		View row = GrowthTreeTest.timeline(menu).getView(0, null, (ViewGroup) menu.findViewById(R.id.lv_tree));
		row.findViewById(R.id.ft_left_content).performClick();
		final RecordDetailActivity d = next(menu, RecordDetailActivity.class);
		// Record 701 starts with two likers, so reaching 2 marks that loading finished.
		await(() -> likers(d) == 2);
		assertEquals("参加社区公益劳动", ((TextView) d.findViewById(R.id.record_content)).getText().toString());

		d.findViewById(R.id.record_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_dianzan).performClick();
		await(() -> likers(d) == 3);
		// Exactly one like by user 1001 on record 701 shows the tap stored a single like, not
		// duplicates.
		assertEquals(1, rows("likes", "user_id", "1001").stream().filter(l -> "701".equals(l.get("record_id").getAsString())).count());
		// a second tap takes the like back
		d.findViewById(R.id.record_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_dianzan).performClick();
		await(() -> likers(d) == 2);

		// an empty comment is refused before anything is sent
		View root = d.getWindow().getDecorView();
		click(root, "发送");
		assertEquals("评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.contentEditText)).setText("继续努力");
		click(root, "发送");
		// Waits for the stored comment, then checks it is attached to record 701 through obj_id.
		await(() -> rows("comments", "content", "继续努力").size() == 1);
		assertEquals("701", rows("comments", "content", "继续努力").get(0).get("obj_id").getAsString());

		// the author's page
		d.findViewById(R.id.record_avatar).performClick();
		Intent author = shadowOf(d).getNextStartedActivity();
		assertEquals(UserHomepagerActivity.class.getName(), author.getComponent().getClassName());
		// The author's page gets "hx2001" in the "im_or_mobile_or_userid" extra.
		assertEquals("hx2001", author.getStringExtra("im_or_mobile_or_userid"));
	}

	@Test
	public void anotherChildsRecordIsReportedOnce() {
		// Record 732 is another child's, so the report item is visible in its menu.
		RecordDetailActivity d = open("732");
		menu(d, R.id.pop_button_02);
		final JuBaoActivity report = next(d, JuBaoActivity.class);
		// A report with no reason is refused with a toast and the report screen stays open.
		report.findViewById(R.id.bt_commit).performClick();
		assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.content)).setText("内容不实");
		report.findViewById(R.id.bt_commit).performClick();
		await(report::isFinishing);
		// The report screen finishes with RESULT_OK once the report is stored.
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		assertEquals("内容不实", rows("reports", "record_id", "732").get(0).get("content").getAsString());

		// Robolectric does not pass the report screen's result back by itself, so it is delivered
		// here; after it a second report is refused.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		menu(d, R.id.pop_button_02);
		assertEquals("您已经举报过了", ShadowToast.getTextOfLatestToast());
		// Null shows that the refused second report started no new screen.
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void classRecordIsCopiedToTheChild() {
		RecordDetailActivity d = open("751");
		// Record 751 is a class record, so its name line shows the class name.
		assertEquals("三年级(1)班", ((TextView) d.findViewById(R.id.record_name)).getText().toString());
		menu(d, R.id.pop_button_04);
		tapDialog("确定");
		await(() -> "转载成功".equals(ShadowToast.getTextOfLatestToast()));
		// Two rows with this content: the class's original and the copy, one of which belongs to
		// student 2001.
		assertEquals(2, rows("growth", "content", "三年级(1)班秋游").size());
		assertTrue(rows("growth", "content", "三年级(1)班秋游").stream().anyMatch(g -> "2001".equals(g.get("student_id").getAsString())));
	}

	@Test
	public void ownRecordIsAppliedForThenDeleted() {
		final RecordDetailActivity d = open("703");
		menu(d, R.id.pop_button_03);
		tapDialog("确定");
		// Applying sets the record's applied field to "1", which is polled because the request is
		// asynchronous.
		await(() -> "1".equals(rows("growth", "id", "703").get(0).get("applied").getAsString()));

		// Deleting after the apply finishes the detail screen and starts MenuActivity.
		menu(d, R.id.pop_button_05);
		tapDialog("确定");
		await(d::isFinishing);
		assertEquals(0, rows("growth", "id", "703").size());
		Intent back = shadowOf(d).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void recordOpenedWithoutANetworkEndsItsLoading() {
		signIn(PARENT);
		// The network is cut only after signing in, so the sign-in itself still succeeds.
		offline();
		Robolectric.buildActivity(RecordDetailActivity.class,
				new Intent().putExtra(RecordDetailActivity.RECORD_ID, "701")).setup();
		// The loading dialog shown while fetching must be dismissed when the request fails, not
		// left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
