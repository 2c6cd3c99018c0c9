/*
 * Covers buying a VIP membership. The mine tab or the child picker opens the type list, and choose
 * waits for its two rows and taps one option's pay button to reach the charge screen, which
 * creates an order in db(). One test shows a cancelled payment leaves the child without
 * membership. Another shows a payment reported as paid closes the member screens and changes the
 * mine badge. The third shows an order the server refuses, because its type was removed, cannot be
 * paid.
 */
package com.telvetra.app.qlearn.student.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BecomeMemberActivityTest extends AppTestCase {

	/** Waits for the VIP types, then taps the given option of the given row. */
	private static MoneyChargeActivity choose(BecomeMemberActivity become, int row, int option) {
		final ViewGroup lv = (ViewGroup) become.findViewById(R.id.lv);
		// Types load asynchronously, and two rows means both type groups have arrived.
		await(() -> lv.getChildCount() == 2);
		// row picks the type group and option the entry inside its ll_type_container; the tests
		// use row 0 for the base group and row 1 for the flower group.
		ViewGroup options = (ViewGroup) lv.getChildAt(row).findViewById(R.id.ll_type_container);
		options.getChildAt(option).findViewById(R.id.bt_member_year_pay).performClick();
		return next(become, MoneyChargeActivity.class);
	}

	private static MenuActivity mineTab() {
		MenuActivity menu = signIn(PARENT);
		menu.findViewById(R.id.menu_tab_mine).performClick();
		settle();
		return menu;
	}

	@Test
	public void parentPicksATypeForTheSecondChildAndTheCancelledPaymentLeavesHerNoMember() throws Exception {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_avatar).performClick();
		SelectChildActivity select = next(menu, SelectChildActivity.class);
		GridView grid = (GridView) select.findViewById(R.id.gv_user);
		// The VIP button in the second child's cell opens the member screen for that child, which
		// the order's student_id 2002 confirms.
		grid.getChildAt(1).findViewById(R.id.item_become_vip).performClick();
		BecomeMemberActivity become = next(select, BecomeMemberActivity.class);

		ViewGroup lv = (ViewGroup) become.findViewById(R.id.lv);
		await(() -> lv.getChildCount() == 2);
		assertEquals("基本型", text(lv.getChildAt(0), R.id.bt1));
		assertEquals("送花型", text(lv.getChildAt(1), R.id.bt1));
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_des).getVisibility());
		// The second option of the flower row shows "2:小红花会员年卡" in its year field.
		assertEquals("2:小红花会员年卡", text(((ViewGroup) lv.getChildAt(1).findViewById(R.id.ll_type_container)).getChildAt(1), R.id.tv_year));

		final MoneyChargeActivity charge = choose(become, 1, 1);
		// The pay button is enabled only once the order exists, so the order is read only after
		// waiting for it.
		await(() -> charge.findViewById(R.id.bt_pay).isEnabled());
		assertEquals("王小红", text(charge.getWindow().getDecorView(), R.id.tv_child));
		assertEquals("小红花会员年卡", text(charge.getWindow().getDecorView(), R.id.tv_des));
		assertEquals("¥129", text(charge.getWindow().getDecorView(), R.id.tv_price));
		// This order is taken as the first one in vip_orders; its "flower" type matches the row
		// chosen.
		JsonObject order = db().getAsJsonArray("vip_orders").get(0).getAsJsonObject();
		assertEquals("2002", order.get("student_id").getAsString());
		assertEquals("flower", order.get("type").getAsString());
		// The order label is built from the stored out_trade_no.
		assertEquals("订单号: " + order.get("out_trade_no").getAsString(), text(charge.getWindow().getDecorView(), R.id.tv_order));

		// WeChat (the stand-in) comes back to WXPayEntryActivity: not paid
		charge.findViewById(R.id.bt_pay).performClick();
		// The payment result arrives at WXPayEntryActivity, which here reports a cancel; only that
		// screen finishes, and user 2002 gets no vip_type.
		WXPayEntryActivity wx = next(charge, WXPayEntryActivity.class);
		settle();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
		assertFalse(charge.isFinishing());
		assertFalse(become.isFinishing());
		assertFalse(row("users", "id", "2002").has("vip_type"));
	}

	@Test
	public void aPaymentReportedPaidClosesTheMemberScreensAndRefreshesTheMineBadge() throws Exception {
		MenuActivity menu = mineTab();
		ImageView badge = (ImageView) menu.findViewById(R.id.iv_vip);
		// Before paying, the badge is the base drawable.
		assertEquals(R.drawable.vip_base, shadowOf(badge.getDrawable()).getCreatedFromResId());
		menu.findViewById(R.id.mine_become_member_rl).performClick();
		BecomeMemberActivity become = next(menu, BecomeMemberActivity.class);
		// without a student_id the current child is the one paid for
		final MoneyChargeActivity charge = choose(become, 0, 0);
		await(() -> charge.findViewById(R.id.bt_pay).isEnabled());
		assertEquals("王小明", text(charge.getWindow().getDecorView(), R.id.tv_child));
		assertEquals("2001", db().getAsJsonArray("vip_orders").get(0).getAsJsonObject().get("student_id").getAsString());

		// test only: the server records the membership and WeChat reports paid
		row("users", "id", "2001").addProperty("vip_type", "flower");
		// WXPayEntryActivity is built directly, and errCode 0 is the WeChat SDK's success code.
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		PayResp paid = new PayResp();
		paid.errCode = 0;
		wx.onResp(paid);
		// The badge switches to vip_follows once the refreshed user carries the flower type.
		await(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.vip_follows);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(become.isFinishing());
		assertTrue(charge.isFinishing());
	}

	@Test
	public void anOrderTheServerRefusesCannotBePaid() throws Exception {
		MenuActivity menu = mineTab();
		menu.findViewById(R.id.mine_become_member_rl).performClick();
		BecomeMemberActivity become = next(menu, BecomeMemberActivity.class);
		ViewGroup lv = (ViewGroup) become.findViewById(R.id.lv);
		await(() -> lv.getChildCount() == 2);
		// the type is withdrawn while the list is open
		db().getAsJsonObject("viptypes").getAsJsonArray("base").remove(0);
		MoneyChargeActivity charge = choose(become, 0, 0);
		await(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused order leaves the pay button disabled, the order label empty and no row in
		// vip_orders.
		assertFalse(charge.findViewById(R.id.bt_pay).isEnabled());
		assertEquals("", text(charge.getWindow().getDecorView(), R.id.tv_order));
		assertEquals(0, db().getAsJsonArray("vip_orders").size());
	}
}
