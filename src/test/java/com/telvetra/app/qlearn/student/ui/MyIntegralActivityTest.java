/*
 * Tests the credits screen opened from the mine tab: the remaining and spent totals, paging of the
 * history list through its footer, and reloading from page one after returning from the rules
 * screen. The controller from start lets the test drive the activity back through restart and
 * resume.
 */
package com.telvetra.app.qlearn.student.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest extends AppTestCase {

	@Test
	public void theChildsCreditsAndHistoryArePagedAndTheRulesOpen() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		menu.findViewById(R.id.mine_score_rl).performClick();
		ActivityController<MyIntegralActivity> c = start(menu, MyIntegralActivity.class);
		MyIntegralActivity my = c.get();
		final ListView lv = (ListView) my.findViewById(R.id.integer_lv);
		await(() -> rows(lv) == 10);
		// the current child 王小明 (2001): 365 earned, 20 spent
		assertEquals("345", text(my.getWindow().getDecorView(), R.id.tv_integeral_remian));
		assertEquals("20", text(my.getWindow().getDecorView(), R.id.tv_integeral_change));
		// Offsetting by the header count gives the first history row.
		View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("获得老师奖励", text(first, R.id.item_integeral_name));
		assertEquals("+50", text(first, R.id.item_integeral_score));

		// a full page shows "加载更多"; the second page is the last
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
		footer.getChildAt(0).performClick();
		// The second page adds 2 (10 + 2 = 12); being short of a full page, it hides the load-more
		// control.
		await(() -> rows(lv) == 12);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());

		my.findViewById(R.id.tv_rule).performClick();
		next(my, IntegralRuleActivity.class);
		// coming back reloads the history from its first page
		c.pause().stop().restart().start().resume();
		await(() -> rows(lv) == 10);
	}
}
