/*
 * Tests the classroom comment statistics screen opened from the credit button. open stores the
 * screen, its list and the pie chart in the list's header, and waits until the first page of 10
 * rows and the chart data are there. The chart readers come from GrowthReportActivityTest. The
 * tests page on with the footer, narrow to this week and switch child; the row counts show that
 * each switch reloads from the first page instead of appending.
 */
package com.telvetra.app.qlearn.student.ui;

import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.header;
import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.labels;
import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.values;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassRoomCommentStatisticsActivityTest extends AppTestCase {

	/**
	 * Set by open, so every test has to call open first.
	 */
	private ClassRoomCommentStatisticsActivity screen;
	private ListView list;
	private Chart<?> pie;

	private void open() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_credit).performClick();
		screen = next(menu, ClassRoomCommentStatisticsActivity.class);
		list = (ListView) screen.findViewById(R.id.list);
		pie = (Chart<?>) header(list).findViewById(R.id.statistics_piechart);
		// List and chart may fill at different times, so both are awaited.
		await(() -> rows(list) == 10 && pie.getData() != null);
	}

	@Test
	public void commentsOfTheChildPageOnAndNarrowToThisWeek() {
		open();
		assertEquals("王小明课堂评价", text(screen, R.id.tv_title));
		assertEquals("[积极发言, 认真听讲, 乐于助人, 作业工整, 上课走神, 团结同学]", labels(pie));
		// The six slices sum to 14, the same as the comment total reached after paging (10 + 4).
		assertEquals("[3.0, 3.0, 2.0, 2.0, 2.0, 2.0]", values(pie, 0));
		// The wrapped adapter skips headers and footers, so position 0 is the first comment.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("积极发言", ((TextView) row.findViewById(R.id.item_introduce)).getText().toString());
		assertEquals("李老师", ((TextView) row.findViewById(R.id.item_name)).getText().toString());

		// a full first page: the footer loads the remaining 4
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		await(() -> rows(list) == 14);

		// 本周 restarts from page 1 with this week's 3 comments
		screen.findViewById(R.id.comment_statistics).performClick();
		popup().findViewById(R.id.pop_button_01).performClick();
		// Three rows, not 17, shows this week's comments replaced the list rather than being added
		// to it.
		await(() -> rows(list) == 3 && values(pie, 0).equals("[1.0, 1.0, 1.0]"));
		assertEquals("[积极发言, 认真听讲, 乐于助人]", labels(pie));
	}

	@Test
	public void switchingChildShowsTheOtherChildsCommentsFromTheFirstPage() {
		open();
		screen.findViewById(R.id.tv_title).performClick();
		// The first child of hs holds one view per child, and index 1 is the second child.
		ViewGroup children = (ViewGroup) ((ViewGroup) popup().findViewById(R.id.hs)).getChildAt(0);
		children.getChildAt(1).performClick();
		await(() -> rows(list) == 3 && values(pie, 0).equals("[1.0, 1.0, 1.0]"));
		assertEquals("王小红课堂评价", text(screen, R.id.tv_title));
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("张老师", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
	}
}
