/*
 * Tests drive the parent's homework flow through the list, detail and statistics screens, checking
 * both what is shown and the server state read back through mark and db. openHomework signs in and
 * opens the list, and openFirst opens the newest homework from it. todaysLeaf reads the local
 * database for today's growth-tree leaf of child 2001. Several tests turn the network off and on
 * to check that each screen's loading dialog is dismissed when a request fails. One test stops the
 * server mid-test and starts it again before it ends.
 */
package com.telvetra.app.qlearn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonObject;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.HomeWorkStatisticActivity;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.TreeLeaf;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Homework of the parent's current child (王小明, 2001, class 301: 14 homework, 401 the newest). */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkActivityTest extends AppTestCase {

	/**
	 * Signs in as the parent, taps the homework button and returns the list once it has at least
	 * one row.
	 */
	private MyHomeWorkActivity openHomework() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_homework).performClick();
		final MyHomeWorkActivity list = next(menu, MyHomeWorkActivity.class);
		await(() -> rows(list(list)) > 0);
		return list;
	}

	/**
	 * Both the homework list and the detail screen's comment list use the id xListView, so this
	 * helper serves both.
	 */
	private static XListView list(Activity a) {
		return (XListView) a.findViewById(R.id.xListView);
	}

	/**
	 * Position 2 is the newest homework, 401, because the adapter's position 1 is the view that
	 * opens the statistics screen, as statisticsShowTheChildsConfirmations shows; settle lets the
	 * detail's load finish before callers read its views.
	 */
	private MyHomeWkDetailsActivity openFirst(MyHomeWorkActivity list) {
		list(list).performItemClick(null, 2, 0);
		final MyHomeWkDetailsActivity detail = next(list, MyHomeWkDetailsActivity.class);
		settle();
		return detail;
	}

	@Test
	public void listPagesToTheLastPageAndDeletes() throws Exception {
		MyHomeWorkActivity list = openHomework();
		final XListView lv = list(list);
		// The first page shows 10 of the 14 homework and keeps the load-more footer visible.
		assertEquals(10, rows(lv));
		assertEquals(View.VISIBLE, loadMore(lv).getVisibility());
		loadMore(lv).performClick();
		// Loading more brings the remaining 4, for 14 in total, after which the footer is hidden
		// because nothing is left.
		await(() -> rows(lv) == 14);
		assertEquals(View.GONE, loadMore(lv).getVisibility());
		// Row 0 is still the newest homework after paging, so the new page is added below the
		// first.
		assertEquals("背诵第三课古诗并默写一遍", text(row(lv, 0), R.id.homewk_content));

		// Deleting row 0 removes homework 401: the count drops from 14 to 13 and the server marks
		// job 401 as deleted.
		row(lv, 0).findViewById(R.id.homewk_delete).performClick();
		await(() -> rows(lv) == 13);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("y", mark("job", "401").get("deleted").getAsString());
		// The loading dialog shown for the delete must be closed once it succeeds.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deleteThatFailsKeepsTheRowAndEndsTheLoading() throws Exception {
		MyHomeWorkActivity list = openHomework();
		final XListView lv = list(list);
		// With the server stopped the delete request fails; the dialog must still close and all 10
		// rows must stay.
		server.stop();
		row(lv, 0).findViewById(R.id.homewk_delete).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, rows(lv));
		server.start(0); // for the test's own stop()
	}

	/**
	 * Queries the app's SQLite database through Cupboard for the leaf of child 2001 dated today;
	 * get() gives null when there is none, which the tests use to tell whether a confirmation grew
	 * a leaf.
	 */
	private static TreeLeaf todaysLeaf() {
		return CupboardFactory.cupboard()
				.withDatabase(new CupboardSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase())
				.query(TreeLeaf.class).withSelection("child_id = ? AND leaf_date = ?", "2001", TimeMangerUtil.getNowDate()).get();
	}

	@Test
	public void withoutANetworkTheListAndTheConfirmsEndTheirLoadingAndGrowNoLeaf() throws Exception {
		MenuActivity menu = signIn(PARENT);
		// The value offline returns is later handed to online to bring the network back.
		NetworkInfo net = offline();
		menu.findViewById(R.id.button_homework).performClick();
		MyHomeWorkActivity list = next(menu, MyHomeWorkActivity.class);
		// Without a network the list's first load fails, and its loading dialog must already be
		// closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		online(net);
		// onRefresh is called directly to load the list again once the network is back.
		list.onRefresh();
		await(() -> rows(list(list)) > 0);
		// the statistics opened without a network end their loading too
		offline();
		// Adapter position 1 opens the statistics screen; it is opened offline, so its failed load
		// must close its dialog too.
		list(list).getAdapter().getView(1, null, list(list)).performClick();
		next(list, HomeWorkStatisticActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		MyHomeWkDetailsActivity detail = openFirst(list);
		offline();
		((RadioButton) detail.findViewById(R.id.parentsRadioButton)).setChecked(true);
		((RadioButton) detail.findViewById(R.id.childRadioButton)).setChecked(true);
		// Checking both radio buttons while offline must not add today's leaf.
		assertNull(todaysLeaf());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A confirm click without a network must also leave no dialog showing.
		detail.findViewById(R.id.confirmReceived).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailOpenedByIdWithoutANetworkEndsItsLoadingAndThenConfirmsAndComments() throws Exception {
		// The detail is built straight from an intent carrying only the homework id, so it has to
		// load the homework itself.
		signIn(PARENT);
		NetworkInfo net = offline();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomeWkDetailsActivity.class)
				.putExtra(MyHomeWkDetailsActivity.HOMEWORK_ID, "401");
		// setup() takes the activity through create, start and resume, so its offline load has
		// already been tried here.
		MyHomeWkDetailsActivity detail = Robolectric.buildActivity(MyHomeWkDetailsActivity.class, intent).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Back online, checking both radio buttons sends the together-confirmation; the toast, the
		// parents_student_confirm mark on job 401 and today's leaf all follow from it.
		online(net);
		((RadioButton) detail.findViewById(R.id.parentsRadioButton)).setChecked(true);
		((RadioButton) detail.findViewById(R.id.childRadioButton)).setChecked(true);
		await(() -> "已确认陪伴孩子完成本次作业，陪伴成长将体现在成长树上".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("y", mark("job", "401").get("parents_student_confirm").getAsString());
		assertNotNull(todaysLeaf());
		((EditText) detail.findViewById(R.id.contentEditText)).setText("已完成");
		// The send button is found by its label rather than by an id.
		viewWithText(detail.getWindow().getDecorView(), "发送").performClick();
		// Waits until the server holds exactly one comment with this text.
		await(() -> rows("comments", "content", "已完成").size() == 1);
		settle();
	}

	@Test
	public void detailConfirmsWithAFlowerAndTogetherAndShowsItsPicture() throws Exception {
		MyHomeWorkActivity list = openHomework();
		final MyHomeWkDetailsActivity detail = openFirst(list);
		// The confirm area shows before confirming and is hidden once the flower confirmation
		// succeeds.
		final View confirm = detail.findViewById(R.id.confirmLayout);
		assertEquals(View.VISIBLE, confirm.getVisibility());

		detail.findViewById(R.id.confirmWithFlower).performClick();
		await(() -> confirm.getVisibility() == View.GONE);
		// The flower confirmation sets is_confirm for job 401 and raises the first homework
		// record's flowers to 1.
		assertEquals("y", mark("job", "401").get("is_confirm").getAsString());
		assertEquals(1, db().getAsJsonArray("homework").get(0).getAsJsonObject().get("flowers").getAsInt());

		((RadioButton) detail.findViewById(R.id.parentsRadioButton)).setChecked(true);
		((RadioButton) detail.findViewById(R.id.childRadioButton)).setChecked(true);
		await(() -> "y".equals(mark("job", "401").get("parents_student_confirm").getAsString()));
		settle();
		assertNotNull(todaysLeaf());

		// back on the list, the row shows the new state
		ShadowActivity shadowList = Shadow.extract(list);
		// The detail's result code and intent are passed to the list against the request the list
		// started, so the list runs its result handling and row 0 shows confirmed, done together
		// and one flower.
		shadowList.receiveResult(shadowList.getNextStartedActivityForResult().intent,
				shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		View row = row(list(list), 0);
		assertEquals("已确认,", text(row, R.id.homewk_state));
		assertEquals("已完成", text(row, R.id.homewk_parent_state));
		assertEquals("1", text(row, R.id.homewk_follwer));

		MyGridView pics = (MyGridView) detail.findViewById(R.id.myGridView);
		// Tapping the first picture opens the picture viewer, whose index reads 1/1 for this
		// homework.
		pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
		ScanPictureActivity scan = next(detail, ScanPictureActivity.class);
		assertEquals("1/1", text(scan.getWindow().getDecorView(), R.id.scan_index));
	}

	@Test
	public void confirmingWhatTheServerAlreadyHasShowsItsWord() throws Exception {
		MyHomeWkDetailsActivity detail = openFirst(openHomework());
		// confirmed meanwhile on another phone
		JsonObject m = new JsonObject();
		m.addProperty("kind", "job");
		m.addProperty("obj", "401");
		m.addProperty("student_id", "2001");
		m.addProperty("is_confirm", "y");
		db().getAsJsonArray("marks").add(m);

		// Confirming again shows the server's message, keeps the confirm area visible and leaves
		// RESULT_CANCELED, so the list is told of no change.
		detail.findViewById(R.id.confirmReceived).performClick();
		await(() -> "已经确认过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.confirmLayout).getVisibility());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}

	@Test
	public void commentIsAddedAndListedButAnEmptyOneIsNot() throws Exception {
		final MyHomeWkDetailsActivity detail = openFirst(openHomework());
		final XListView lv = list(detail);
		// The newest homework starts with two comment rows.
		assertEquals(2, rows(lv));
		int comments = db().getAsJsonArray("comments").size();
		View send = viewWithText(detail.getWindow().getDecorView(), "发送");

		// Sending an empty comment shows a toast and must add nothing to the server's comments.
		send.performClick();
		assertEquals("评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(comments, db().getAsJsonArray("comments").size());

		((EditText) detail.findViewById(R.id.contentEditText)).setText("今天的作业完成了");
		send.performClick();
		// The sent comment becomes the first row under the signed-in parent's name, and the input
		// box is emptied.
		await(() -> rows(lv) == 3);
		assertEquals("今天的作业完成了", text(row(lv, 0), R.id.comment_content));
		assertEquals("王建国", text(row(lv, 0), R.id.comment_name));
		assertEquals("", ((EditText) detail.findViewById(R.id.contentEditText)).getText().toString());
	}

	@Test
	public void detailOpenedByIdAloneTakesItsStateFromTheServer() throws Exception {
		// Homework 402 is opened by id alone; a hidden confirm area and both radio buttons checked
		// show that its state was read from the server.
		signIn(PARENT);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHomeWkDetailsActivity.class)
				.putExtra(MyHomeWkDetailsActivity.HOMEWORK_ID, "402");
		final MyHomeWkDetailsActivity detail = Robolectric.buildActivity(MyHomeWkDetailsActivity.class, intent).setup().get();
		await(() -> text(detail.getWindow().getDecorView(), R.id.homewk_content).length() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.confirmLayout).getVisibility());
		assertTrue(((RadioButton) detail.findViewById(R.id.parentsRadioButton)).isChecked());
		assertTrue(((RadioButton) detail.findViewById(R.id.childRadioButton)).isChecked());
	}

	@Test
	public void statisticsShowTheChildsConfirmations() throws Exception {
		MyHomeWorkActivity list = openHomework();
		list(list).getAdapter().getView(1, null, list(list)).performClick();
		HomeWorkStatisticActivity stats = next(list, HomeWorkStatisticActivity.class);
		final PieChart confirmed = (PieChart) stats.findViewById(R.id.homework_confirm_chart);
		final PieChart together = (PieChart) stats.findViewById(R.id.homework_company_chart);
		await(() -> confirmed.getData() != null && together.getData() != null);
		// Of the 14 homework, 4 are confirmed and 10 not; 2 were done together and 12 not.
		assertEquals("[已确认, 未确认] 4.0 10.0", describe(confirmed.getData()));
		assertEquals("[已完成, 未完成] 2.0 12.0", describe(together.getData()));
	}

	/**
	 * Formats pie data as its x labels followed by the first two slice values, for example the
	 * labels then 4.0 10.0.
	 */
	private static String describe(PieData data) {
		return data.getXVals() + " " + data.getDataSet().getYVals().get(0).getVal() + " "
				+ data.getDataSet().getYVals().get(1).getVal();
	}
}
