/*
 * Tests of the notice list and the notice detail for the parent's current child, covering paging,
 * confirming with a flower, the result passed back to the list, deletion and comments. Each check
 * is made against the screen and against the server state read through mark and db. openNotices
 * and openFirst follow the homework tests, but the newest notice sits at position 1. The last test
 * opens a detail by id while offline and posts a comment after the network returns.
 */
package com.telvetra.app.qlearn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Notices of class 301 for the parent's current child: 13, 501 the newest and unread. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeActivityTest extends AppTestCase {

	private SystemNoticeActivity openNotices() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_system).performClick();
		final SystemNoticeActivity notices = next(menu, SystemNoticeActivity.class);
		await(() -> rows(list(notices)) > 0);
		return notices;
	}

	private static XListView list(android.app.Activity a) {
		return (XListView) a.findViewById(R.id.xListView);
	}

	private NoticeDetailsActivity openFirst(SystemNoticeActivity notices) {
		// Position 1 is the newest notice, 501.
		list(notices).performItemClick(null, 1, 0);
		NoticeDetailsActivity detail = next(notices, NoticeDetailsActivity.class);
		settle();
		return detail;
	}

	@Test
	public void noticesPageAreConfirmedAndDeleted() throws Exception {
		SystemNoticeActivity notices = openNotices();
		final XListView lv = list(notices);
		// The first page shows 10 of the 13 notices; loading more adds the last 3 and hides the
		// footer.
		assertEquals(10, rows(lv));
		loadMore(lv).performClick();
		await(() -> rows(lv) == 13);
		assertEquals(View.GONE, loadMore(lv).getVisibility());
		// The newest notice starts unconfirmed.
		assertEquals("未确认", text(row(lv, 0), R.id.homewk_state));

		NoticeDetailsActivity detail = openFirst(notices);
		assertEquals("家长会通知", text(detail.getWindow().getDecorView(), R.id.notice_title));
		// The detail of notice 501 starts with one comment row.
		assertEquals(1, rows(list(detail)));
		final View confirm = detail.findViewById(R.id.confirmLayout);
		detail.findViewById(R.id.confirmWithFlower).performClick();
		await(() -> confirm.getVisibility() == View.GONE);
		// The flower confirmation sets read_st for msg 501 and gives the first notice one flower.
		assertEquals("y", mark("msg", "501").get("read_st").getAsString());
		assertEquals(1, db().getAsJsonArray("notices").get(0).getAsJsonObject().get("flowers").getAsInt());

		ShadowActivity shadowList = shadowOf(notices);
		// The detail's result is handed to the list's request so that row 0 shows confirmed with
		// one flower.
		shadowList.receiveResult(shadowList.getNextStartedActivityForResult().intent,
				shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("已确认", text(row(lv, 0), R.id.homewk_state));
		assertEquals("1", text(row(lv, 0), R.id.homewk_follwer));

		row(lv, 0).findViewById(R.id.homewk_delete).performClick();
		await(() -> rows(lv) == 12);
		assertEquals("y", mark("msg", "501").get("deleted").getAsString());
		// After notice 501 is deleted, the next newest notice moves up to row 0.
		assertEquals("秋季运动会", notices(lv, 0).title);
	}

	/**
	 * Adds the header count to the position, so i counts notices only.
	 */
	private static NoticeBean notices(XListView lv, int i) {
		return (NoticeBean) lv.getAdapter().getItem(lv.getHeaderViewsCount() + i);
	}

	@Test
	public void commentOnANoticeIsListedAndCounted() throws Exception {
		NoticeDetailsActivity detail = openFirst(openNotices());
		final XListView lv = list(detail);
		((EditText) detail.findViewById(R.id.contentEditText)).setText("好的");
		viewWithText(detail.getWindow().getDecorView(), "发送").performClick();
		await(() -> rows(lv) == 2);
		assertEquals("好的", text(row(lv, 0), R.id.comment_content));
		// The result intent carries the notice under bean, its comment count raised from 1 to 2 by
		// the new comment.
		NoticeBean back = (NoticeBean) shadowOf(detail).getResultIntent().getSerializableExtra("bean");
		assertEquals("2", back.commentCount);
	}

	@Test
	public void withoutANetworkTheScreensEndTheirLoadingAndANoticeNotLoadedTakesAComment() throws Exception {
		MenuActivity menu = signIn(PARENT);
		NetworkInfo net = offline();
		menu.findViewById(R.id.button_system).performClick();
		next(menu, SystemNoticeActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The detail gets only the notice id and is built while offline, so its load fails and its
		// dialog must close.
		NoticeDetailsActivity detail = Robolectric.buildActivity(NoticeDetailsActivity.class,
				new Intent().putExtra(NoticeDetailsActivity.NOTICE_MSG_ID, "501")).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		online(net);
		((EditText) detail.findViewById(R.id.contentEditText)).setText("收到");
		viewWithText(detail.getWindow().getDecorView(), "发送").performClick();
		// Posting still works for a notice whose content never loaded; the list reaches two rows
		// with the new comment first.
		await(() -> rows(list(detail)) == 2);
		assertEquals("收到", text(row(list(detail), 0), R.id.comment_content));
	}
}
