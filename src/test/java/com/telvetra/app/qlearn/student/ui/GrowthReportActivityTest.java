/*
 * Tests the growth report and class competition screens, and provides static chart readers reused
 * by ClassRoomCommentStatisticsActivityTest: values lists one data set's y values, labels the x
 * labels, and header the header the screen added to its list. One test picks a classmate from the
 * title popup and then the whole class, and checks that destroying the screen unregisters its
 * receiver. The other checks the child's award and activity charts and the class competition
 * radar.
 */
package com.telvetra.app.qlearn.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.CompetitionActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GrowthReportActivityTest extends AppTestCase {

	/**
	 * The five category labels the report and radar charts share, in this order.
	 */
	static final String FIVE = "[思想品德, 学业水平, 身心健康, 艺术培养, 社会实践]";

	/** The values of one data set of what the chart was given, e.g. "[1.0, 3.0]". */
	static String values(Chart<?> chart, int set) {
		// Values are gathered as Floats and compared through List.toString, so they read like
		// "1.0".
		List<Float> l = new ArrayList<Float>();
		for (Entry e : chart.getData().getDataSets().get(set).getYVals()) {
			l.add(e.getVal());
		}
		return l.toString();
	}

	static String labels(Chart<?> chart) {
		ChartData<?> d = chart.getData();
		return d.getXVals().toString();
	}

	/** The header the screen added to its list (the list's own pull header comes first). */
	static android.view.View header(ListView list) {
		// Index header count minus one is the last header, the one the screen added after the pull
		// header.
		return list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
	}

	@Test
	public void theTitlePicksAClassmateAndThenTheWholeClass() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_grow).performClick();
		// start hands back the controller, so the test can later drive the screen through destroy.
		ActivityController<GrowthReportActivity> c = start(menu, GrowthReportActivity.class);
		GrowthReportActivity report = c.get();
		final Chart<?> reward = (Chart<?>) report.findViewById(R.id.barchart_reward);
		await(() -> reward.getData() != null);

		report.findViewById(R.id.tv_title).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.myGridView);
		// The classmate is found by name because their position in the grid is not fixed.
		int i = 0;
		while (!"李浩然".equals(((com.telvetra.app.user.db.MyClassStudent) grid.getAdapter().getItem(i)).student_name)) {
			i++;
		}
		grid.performItemClick(null, i, 0);
		assertEquals("李浩然", text(report, R.id.tv_title));
		// This classmate has a single award, in the third category.
		await(() -> values(reward, 0).equals("[0.0, 0.0, 1.0, 0.0, 0.0]"));

		// the whole class: the radar charts take the bar charts' place
		final Chart<?> radar = (Chart<?>) report.findViewById(R.id.ward_chart);
		report.findViewById(R.id.tv_title).performClick();
		((ViewGroup) popup().findViewById(R.id.classLayout)).getChildAt(0).performClick();
		await(() -> radar.getData() != null);
		assertEquals(View.VISIBLE, radar.getVisibility());
		assertEquals(View.GONE, reward.getVisibility());

		// After destroy, no TreeRefreshReceiver may remain registered for "change_current_child".
		c.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("change_current_child"))
				.stream().noneMatch(r -> r instanceof GrowthReportActivity.TreeRefreshReceiver));
	}

	@Test
	public void reportChartsTheChildsAwardsAndActivitiesAndOpensTheClassCompetition() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.button_grow).performClick();
		GrowthReportActivity report = next(menu, GrowthReportActivity.class);
		final Chart<?> reward = (Chart<?>) report.findViewById(R.id.barchart_reward);
		final Chart<?> move = (Chart<?>) report.findViewById(R.id.barchart_move);
		await(() -> reward.getData() != null && move.getData() != null);

		assertEquals("王小明成长报告", text(report, R.id.tv_title));
		// 王小明's own awards and activities of this school year, by category
		assertEquals(FIVE, labels(reward));
		// Awards by category sum to 7 and activities (below) to 6, all from this school year.
		assertEquals("[1.0, 3.0, 2.0, 1.0, 0.0]", values(reward, 0));
		assertEquals("[1.0, 0.0, 1.0, 2.0, 2.0]", values(move, 0));

		report.findViewById(R.id.bt_grow_com).performClick();
		CompetitionActivity competition = next(report, CompetitionActivity.class);
		final RadarChart radar = (RadarChart) competition.findViewById(R.id.ward_chart);
		await(() -> radar.getData() != null);
		assertEquals("王小明竞争力报告", text(competition, R.id.tv_title));
		assertEquals("综合竞争力报告", text(competition, R.id.tv_competition_title));
		// grade and class totals of 三年级(1)班 (its activities, the class's own ones included)
		assertEquals(FIVE, labels(radar));
		// Both radar data sets, grade and class, hold the same totals here.
		assertEquals("[2.0, 0.0, 1.0, 2.0, 3.0]", values(radar, 0));
		assertEquals("[2.0, 0.0, 1.0, 2.0, 3.0]", values(radar, 1));
	}
}
