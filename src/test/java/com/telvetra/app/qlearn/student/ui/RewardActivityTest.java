/*
 * Robolectric tests that sign in as a parent, open the award and activity screens from the menu,
 * and check the title, the bar chart in the list header and the rows once both have loaded. The
 * award test also taps a row's arrow and checks the record id handed to RecordDetailActivity. It
 * then recreates the activity and checks that the container still holds exactly one child. The
 * chart labels and the values helper come from GrowthReportActivityTest, so the expected strings
 * follow its formatting.
 */
package com.telvetra.app.qlearn.student.ui;

import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.FIVE;
import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.header;
import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.labels;
import static com.telvetra.app.qlearn.student.ui.GrowthReportActivityTest.values;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.publish.RecordDetailActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest extends AppTestCase {

	@Test
	public void awardsShowTheChildsFiguresAndRecordsAndARowOpensItsRecord() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_award).performClick();
		// The menu is passed in after the click, so the reward screen is the one that click asked
		// to start.
		ActivityController<RewardActivity> c = start(menu, RewardActivity.class);
		RewardActivity award = c.get();
		final ListView list = (ListView) award.findViewById(R.id.reword_lv);
		final Chart<?> chart = (Chart<?>) header(list).findViewById(R.id.barchart);
		// The list and the chart fill in separately, so the condition asks for seven rows and
		// non-null chart data before any assertion reads either.
		await(() -> rows(list) == 7 && chart.getData() != null);

		assertEquals("获奖统计", text(award, R.id.tv_title));
		assertEquals(FIVE, labels(chart));
		// Dataset 0 holds one value per label in FIVE, compared in its list string form.
		assertEquals("[1.0, 3.0, 2.0, 1.0, 0.0]", values(chart, 0));
		assertEquals(View.VISIBLE, header(list).findViewById(R.id.reword_iv).getVisibility());

		// newest first: 数学竞赛获得二等奖, record 702
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("数学竞赛获得二等奖", ((TextView) row.findViewById(R.id.item_persom_name)).getText().toString());
		// Clicking the arrow of position 0 must start RecordDetailActivity with record_id 702, the
		// newest record.
		row.findViewById(R.id.arrow).performClick();
		Intent intent = shadowOf(award).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("702", intent.getStringExtra("record_id"));

		// turning the screen keeps one list of awards
		c.recreate();
		settle();
		// After recreate the container must hold one child, so a rebuilt activity must not add its
		// list a second time.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.reward_container)).getChildCount());
	}

	@Test
	public void activitiesShowTheChildsActivityFigures() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_activity).performClick();
		MoveActivity move = next(menu, MoveActivity.class);
		final ListView list = (ListView) move.findViewById(R.id.reword_lv);
		final Chart<?> chart = (Chart<?>) header(list).findViewById(R.id.barchart);
		// The activity screen reuses the same list and chart ids but waits for six rows instead of
		// seven.
		await(() -> rows(list) == 6 && chart.getData() != null);

		assertEquals("活动统计", text(move, R.id.tv_title));
		assertEquals("[1.0, 0.0, 1.0, 2.0, 2.0]", values(chart, 0));
	}
}
