package com.telvetra.app.qlearn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.publish.RecordDetailActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.TreeLeaf;

import java.util.ArrayList;

import nl.qbusict.cupboard.CupboardFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthTreeTest extends AppTestCase {

	/** The timeline's rows (two records each), without the list's header. */
	public static ListAdapter timeline(MenuActivity menu) {
		ListAdapter a = ((ListView) menu.findViewById(R.id.lv_tree)).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Signs in as the parent and opens the timeline through the tree tab's switch. */
	public static MenuActivity openTimeline() {
		final MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_tree).performClick();
		settle();
		menu.findViewById(R.id.changeButton).performClick();
		await(() -> menu.findViewById(R.id.lv_tree) != null && timeline(menu).getCount() > 0);
		return menu;
	}

	@Test
	public void treeShowsTheChildsCountsAndConsumesItsNewLeaves() {
		MenuActivity menu = signIn(PARENT);
		String child = "2001";
		for (int i = 0; i < 2; i++) {
			TreeLeaf leaf = new TreeLeaf();
			leaf.child_id = child;
			leaf.leaf_date = "2017-03-0" + (i + 1);
			CupboardFactory.cupboard().withDatabase(new CupboardSQLiteOpenHelper(menu).getWritableDatabase()).put(leaf);
		}
		menu.updateTreeLabel();
		assertEquals("2", text(menu, R.id.menu_tree_label));

		menu.findViewById(R.id.menu_tab_tree).performClick();
		await(() -> "3".equals(text(menu, R.id.tree_text_de)));
		// seed: the child's records are 3 of F1, 3 of F2, 3 of F3, 3 of F4, 2 of F5
		assertEquals("3", text(menu, R.id.tree_text_de));
		assertEquals("2", text(menu, R.id.tree_text_lao));
		int leaves = Integer.parseInt(text(menu, R.id.tree_text_leaf));
		// every leaf (old and new) plus the five fruits hang on the tree
		assertEquals(leaves + 5, ((ViewGroup) menu.findViewById(R.id.tree_rl)).getChildCount());
		// the new leaves are consumed: rows gone, label hidden
		assertEquals(0, CupboardFactory.cupboard().withDatabase(new CupboardSQLiteOpenHelper(menu).getReadableDatabase())
				.query(TreeLeaf.class).withSelection("child_id = ?", child).list().size());
		assertEquals(View.GONE, menu.findViewById(R.id.menu_tree_label).getVisibility());
	}

	@Test
	public void timelineIsPagedAndARecordOpensItsDetail() {
		MenuActivity menu = openTimeline();
		ListAdapter rows = timeline(menu);
		// 14 records of the child, 10 a page: 5 rows of two
		assertEquals(5, rows.getCount());
		// the footer (shown while a page comes full) loads the next page
		ListView list = (ListView) menu.findViewById(R.id.lv_tree);
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "加载更多");
		await(() -> timeline(menu).getCount() == 7);

		View row = timeline(menu).getView(0, null, (ViewGroup) menu.findViewById(R.id.lv_tree));
		row.findViewById(R.id.ft_left_content).performClick();
		android.content.Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("701", open.getStringExtra("record_id"));

		// the switch goes back to the tree
		menu.findViewById(R.id.changeImageButton).performClick();
		settle();
		assertTrue(menu.findViewById(R.id.tree_rl).isShown());

		// switching child on the home tab reloads the timeline with the other child's one record
		menu.findViewById(R.id.menu_tab_home).performClick();
		menu.findViewById(R.id.home_title).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) ((ViewGroup) window.getContentView().findViewById(R.id.hs)).getChildAt(0)).getChildAt(1).performClick();
		await(() -> timeline(menu).getCount() == 2);
		@SuppressWarnings("unchecked")
		ArrayList<TreeInfo> first = (ArrayList<TreeInfo>) timeline(menu).getItem(0);
		assertEquals("731", first.get(0).getId());
	}
}
