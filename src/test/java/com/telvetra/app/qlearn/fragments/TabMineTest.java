/*
 * Drives the parent's mine tab through the menu activity and checks what its header shows and
 * where its entries lead. Every test starts from openMine, which signs in as the parent and opens
 * the tab. The two header tests compare the first child's counts and membership popup with the
 * second child's, after that child is chosen on the child-selection screen. The receiver test
 * detaches and reattaches the tab's fragment and counts its registered receivers. The entry test
 * clicks each entry in turn and reads the activity it started.
 */
package com.telvetra.app.qlearn.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetra.app.AppTestCase;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.qlearn.mine.MineInfoActivity;
import com.telvetra.app.qlearn.mine.MineMessageActivity;
import com.telvetra.app.qlearn.mine.QrCodeCardActivity;
import com.telvetra.app.qlearn.mine.SettingActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.BecomeMemberActivity;
import com.telvetra.app.qlearn.student.ui.FeedbackActivity;
import com.telvetra.app.qlearn.student.ui.InteractiveActivity;
import com.telvetra.app.qlearn.student.ui.InvitationFriendActivity;
import com.telvetra.app.qlearn.student.ui.MyIntegralActivity;
import com.telvetra.app.qlearn.student.ui.SelectChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabMineTest extends AppTestCase {

	/**
	 * The tests read the tab's views as soon as this returns, so settle runs after the tab click.
	 */
	private static MenuActivity openMine() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		return menu;
	}

	@Test
	public void showsTheCurrentChildsCountsAndMembership() {
		MenuActivity menu = openMine();
		assertEquals("王小明", text(menu, R.id.mine_name));
		assertEquals("三年级(1)班", text(menu, R.id.mine_id));
		assertEquals("3", text(menu, R.id.mine_share_tv));
		assertEquals("2", text(menu, R.id.mine_follow_tv));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_vip_info).getVisibility());
		menu.findViewById(R.id.iv_vip_info).performClick();
		PopupWindow vip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The expiry date is read from the popup that the membership icon opens, found as the
		// application's latest popup window.
		assertEquals("2027-08-31",
				((TextView) vip.getContentView().findViewById(R.id.item_vip_time)).getText().toString());
	}

	@Test
	public void choosingAnotherChildRedrawsTheHeaderWithItsCountsAndNoMembership() {
		MenuActivity menu = openMine();
		menu.findViewById(R.id.mine_avatar).performClick();
		SelectChildActivity select = next(menu, SelectChildActivity.class);
		GridView grid = (GridView) select.findViewById(R.id.gv_user);
		// Position 1 is the second child in the grid. The view passed to performItemClick is built
		// fresh from the adapter, and the id passed is 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		settle();
		// Choosing a child finishes the selection screen. The asserts below check that the menu's
		// tab redrew with that child's values and hid its membership icon.
		assertEquals(true, select.isFinishing());
		assertEquals("王小红", text(menu, R.id.mine_name));
		assertEquals("0", text(menu, R.id.mine_share_tv));
		assertEquals("1", text(menu, R.id.mine_follow_tv));
		assertEquals(View.GONE, menu.findViewById(R.id.iv_vip_info).getVisibility());
	}

	@Test
	public void aRecreatedViewLeavesOneReceiver() {
		MenuActivity menu = openMine();
		FragmentManager fm = menu.getSupportFragmentManager();
		// The tab's fragment is found by type among the manager's fragments. Detaching and then
		// attaching it with commitNow destroys its view and builds a new one straight away.
		Fragment mine = fm.getFragments().stream().filter(f -> f instanceof TabMine).findFirst().get();
		fm.beginTransaction().detach(mine).commitNow();
		fm.beginTransaction().attach(mine).commitNow();
		// A count of one means the receiver registered by the first view is not still registered
		// beside the one from the new view.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof TabMine.UserInfoReceiver).count());
	}

	@Test
	public void everyEntryOpensItsScreen() {
		MenuActivity menu = openMine();
		// Each pair is a clickable view id and the activity class that click must start.
		// mine_share_rl and mine_follow_rl both lead to InteractiveActivity.
		Object[][] entries = { { R.id.to_mine_info, MineInfoActivity.class },
				{ R.id.mine_share_rl, InteractiveActivity.class }, { R.id.mine_follow_rl, InteractiveActivity.class },
				{ R.id.mine_score_rl, MyIntegralActivity.class }, { R.id.mine_score_mall_rl, ShopActivity.class },
				{ R.id.mine_become_member_rl, BecomeMemberActivity.class }, { R.id.mine_code_rl, QrCodeCardActivity.class },
				{ R.id.mine_message, MineMessageActivity.class },
				{ R.id.mine_invent_friend_rl, InvitationFriendActivity.class },
				{ R.id.mine_opinion_rl, FeedbackActivity.class }, { R.id.mine_setting_rl, SettingActivity.class } };
		// getNextStartedActivity takes the started intent off Robolectric's queue, so each step
		// reads only the activity its own click started.
		for (Object[] entry : entries) {
			menu.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
