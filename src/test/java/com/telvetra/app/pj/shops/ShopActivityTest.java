/*
 * Drives the points shop as the seeded parent through the real screens: it signs in, opens the
 * Mine tab, then the shop, item details, buy, pay and order-list screens. Each step is checked
 * against both the views and the stub server's stored rows. openShop signs in once per test and
 * then reopens the shop from the same menu, so credits can be compared before and after a
 * purchase. Waits use await on view or row conditions because answers arrive through the main
 * looper. The tests cover the banner, paging, buying goods and class prizes, deleting an unpaid
 * order, recreation, offline and failed deletes, too few credits and a sold-out good.
 */
package com.telvetra.app.pj.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvetra.app.AppTestCase;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test gets a fresh stub server from AppTestCase, so stock, orders and credits start from the
 * seed every time.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends AppTestCase {

	/**
	 * Null until the first openShop in a test; later calls reuse it instead of signing in again.
	 */
	private MenuActivity menu;

	/**
	 * The newest order is taken to be the last element of the server's orders array.
	 */
	private JsonObject lastOrder() throws Exception {
		JsonArray orders = db().getAsJsonArray("orders");
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	/** Mine tab → 积分商城, goods, prizes and credits loaded. */
	private ShopActivity openShop() {
		if (menu == null) {
			menu = signIn(PARENT);
			menu.findViewById(R.id.menu_tab_mine).performClick();
			settle();
		}
		// Every call starts a new ShopActivity and waits until the first page of goods (at least
		// 10 cells), the prizes and a non-zero balance have loaded.
		menu.findViewById(R.id.mine_score_mall_rl).performClick();
		final ShopActivity shop = next(menu, ShopActivity.class);
		// the credits show 0 until they arrive
		await(() -> ((GridView) shop.findViewById(R.id.shop_gv)).getChildCount() >= 10
				&& ((GridView) shop.findViewById(R.id.gv_xuni)).getChildCount() > 0
				&& !"0".equals(text(shop, R.id.tv_shop_residue)));
		return shop;
	}

	private static ShopDetialActivity openItem(ShopActivity shop, int grid, int position) {
		GridView gv = (GridView) shop.findViewById(grid);
		// Passes the position as both the position and the id; the cell must be a laid-out child
		// of the grid.
		gv.performItemClick(gv.getChildAt(position), position, position);
		return next(shop, ShopDetialActivity.class);
	}

	/** Pays the order the buy screen made; returns the pay screen. */
	private static OrderIdActivity pay(final Activity buy) {
		// The buy screen finishes once its order is made, and only then has it started the pay
		// screen.
		await(buy::isFinishing);
		OrderIdActivity order = next(buy, OrderIdActivity.class);
		order.findViewById(R.id.real_pay).performClick();
		settle();
		return order;
	}

	private static int checkbox(ListView addresses, int i) {
		// Which drawable resource the row's checkbox image was made from shows whether that
		// address is selected.
		return shadowOf(((ImageView) row(addresses, i).findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId();
	}

	private static ListView orderList(MineOrderListActivity orders, int page) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<page>"; page 0
		// lists goods orders and page 1 lists prize orders.
		return (ListView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_content + ":" + page)
				.getView().findViewById(R.id.listview);
	}

	@Test
	public void theShopShowsMovingBannersPagedGoodsClassPrizesAndTheUsersCredits() {
		ShopActivity shop = openShop();
		// 王建国 (1001): 270 earned, 80 spent
		assertEquals("270", text(shop, R.id.tv_shop_total));
		assertEquals("80", text(shop, R.id.tv_shop_exchange));
		// The balance is earned minus spent: 270 − 80 = 190.
		assertEquals("190", text(shop, R.id.tv_shop_residue));
		// prizes of 王小明's class 301 and of every class: 901-905
		assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_dummy).getVisibility());
		assertEquals(5, ((GridView) shop.findViewById(R.id.gv_xuni)).getAdapter().getCount());
		assertEquals("免做作业券", text(((GridView) shop.findViewById(R.id.gv_xuni)).getChildAt(0), R.id.item_shop_name));
		assertEquals("40积分", text(((GridView) shop.findViewById(R.id.shop_gv)).getChildAt(0), R.id.item_shop_price));

		ViewPager banner = (ViewPager) ((ViewGroup) shop.findViewById(R.id.home_simple_banner)).getChildAt(0);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		// Moving the looper clock forward 3 seconds is enough for the banner to turn from page 0
		// to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());

		// 13 goods: a full first page, then the last three
		click(shop.findViewById(R.id.xMyScrollView), "加载更多");
		final GridView goods = (GridView) shop.findViewById(R.id.shop_gv);
		// The first page showed at least 10 cells, and after load more the adapter holds all 13.
		await(() -> goods.getAdapter().getCount() == 13);
	}

	@Test
	public void aGoodBoughtWithCreditsToAChosenAddressLowersTheCreditsAndIsListed() throws Exception {
		ShopDetialActivity detail = openItem(openShop(), R.id.shop_gv, 0);
		await(() -> "20".equals(text(detail, R.id.shop_remain)));
		assertEquals("40", text(detail, R.id.shop_free));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.shop_detail)).getLastLoadedUrl().endsWith("/page/goods/801"));

		detail.findViewById(R.id.shop_exchange).performClick();
		BuyNowActivity buy = next(detail, BuyNowActivity.class);
		final ListView addresses = (ListView) buy.findViewById(R.id.buy_address_lv);
		await(() -> rows(addresses) == 2);
		// the default address is chosen; the user picks the other one
		assertEquals(R.drawable.check_select_addr_yes, checkbox(addresses, 0));
		// Tapping the second row's checkbox moves the selection there, which the order's dizhi_id
		// of 1102 confirms below.
		row(addresses, 1).findViewById(R.id.checkbox).performClick();
		assertEquals(R.drawable.check_select_addr_no, checkbox(addresses, 0));
		assertEquals(R.drawable.check_select_addr_yes, checkbox(addresses, 1));
		buy.findViewById(R.id.buy_submit).performClick();

		OrderIdActivity order = pay(buy);
		JsonObject made = lastOrder();
		assertEquals(made.get("dingdanhao").getAsString(), text(order, R.id.course_order_id));
		assertEquals("45.0", text(order, R.id.buy_course_money));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		assertEquals(MenuActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", made.get("zhuangtai").getAsString());
		assertEquals("1102", made.get("dizhi_id").getAsString());
		// The purchase paid 45 credits and took one unit of stock, 20 → 19.
		assertEquals(19, row("goods", "shangpin_id", "801").get("kucun").getAsInt());

		// the shop opened again shows 45 fewer credits; the order heads 我的订单, paid
		ShopActivity shop = openShop();
		// 190 − 45 = 145 left and 80 + 45 = 125 spent.
		assertEquals("145", text(shop, R.id.tv_shop_residue));
		assertEquals("125", text(shop, R.id.tv_shop_exchange));
		shop.findViewById(R.id.tv_shop_record).performClick();
		MineOrderListActivity orders = next(shop, MineOrderListActivity.class);
		final ListView list = orderList(orders, 0);
		// Two seeded goods orders plus the new one give 3, and the newest is listed first.
		await(() -> rows(list) == 3);
		View first = row(list, 0);
		assertEquals(made.get("dingdanhao").getAsString(), text(first, R.id.order_num));
		assertEquals("已支付", text(first, R.id.order_state));
		// Each order row holds its own nested list of the goods in that order.
		assertEquals("卡通铅笔套装", text(row((ListView) first.findViewById(R.id.mListview), 0), R.id.shopcar_goods_name));
	}

	@Test
	public void aClassPrizeIsBoughtForTheCurrentChildWithTheParentsCredits() throws Exception {
		ShopDetialActivity detail = openItem(openShop(), R.id.gv_xuni, 0);
		assertEquals("100", text(detail, R.id.shop_free));
		await(() -> shadowOf((WebView) detail.findViewById(R.id.shop_detail)).getLastLoadedUrl() != null);
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.shop_detail)).getLastLoadedUrl().endsWith("/page/prize/901"));

		detail.findViewById(R.id.shop_exchange).performClick();
		BuyXuniGoodActivity buy = next(detail, BuyXuniGoodActivity.class);
		assertEquals("免做作业券", text(buy, R.id.buy_xuni_name));
		assertEquals("兑换给：王小明", text(buy, R.id.buy_xuni_child));
		buy.findViewById(R.id.buy_xuni_submit).performClick();
		OrderIdActivity order = pay(buy);
		// The prize's 100 credits are paid by the parent, leaving 190 − 100 = 90 below.
		assertEquals("100.0", text(order, R.id.buy_course_money));
		assertTrue(order.isFinishing());
		assertEquals(MenuActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		JsonObject made = lastOrder();
		// Type "1" marks a prize order, and student_id is the current child 2001 rather than the
		// parent.
		assertEquals("1", made.get("type").getAsString());
		assertEquals("2001", made.get("student_id").getAsString());
		assertEquals("2", made.get("zhuangtai").getAsString());
		assertEquals(9, row("prizes", "id", "901").get("kucun").getAsInt());
		assertEquals("90", text(openShop(), R.id.tv_shop_residue));
	}

	@Test
	public void ordersSwitchTabsAndAnUnpaidPrizeOrderIsDeletedGivingItsStockBack() throws Exception {
		ShopActivity shop = openShop();
		shop.findViewById(R.id.tv_shop_record).performClick();
		MineOrderListActivity orders = next(shop, MineOrderListActivity.class);
		final ListView goods = orderList(orders, 0);
		await(() -> rows(goods) == 2);
		assertEquals("未支付", text(row(goods, 0), R.id.order_state));

		// The class button switches the pager to page 1, the prize orders.
		orders.findViewById(R.id.class_button).performClick();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.order_content);
		assertEquals(1, pager.getCurrentItem());
		final ListView prizes = orderList(orders, 1);
		await(() -> rows(prizes) == 2);
		View unpaid = row(prizes, 0);
		assertEquals("202612101500001204", text(unpaid, R.id.order_num));
		// Only the unpaid order at the top shows a delete button.
		assertEquals(View.GONE, row(prizes, 1).findViewById(R.id.delete).getVisibility());

		unpaid.findViewById(R.id.delete).performClick();
		tapDialog("确定");
		await(() -> rows(prizes) == 1);
		assertNull(row("orders", "dingdan_id", "1204"));
		// Deleting order 1204 removes its row and returns its stock to prize 902, which then holds
		// 6.
		assertEquals(6, row("prizes", "id", "902").get("kucun").getAsInt());
	}

	@Test
	public void theOrdersSurviveRecreationAndAnOrderThatCannotBeDeletedStays() throws Exception {
		ShopActivity shop = openShop();
		shop.findViewById(R.id.tv_shop_record).performClick();
		ActivityController<MineOrderListActivity> controller = start(shop, MineOrderListActivity.class);
		// recreated, as on a rotation: the prize tab still lists the prize orders
		controller.recreate();
		final ListView prizes = orderList(controller.get(), 1);
		await(() -> rows(prizes) == 2);
		assertEquals("202612101500001204", text(row(prizes, 0), R.id.order_num));

		// no network: the dialog goes and the order stays
		NetworkInfo network = offline();
		row(prizes, 0).findViewById(R.id.delete).performClick();
		tapDialog("确定");
		// Without a network the dialog is already closed right after the tap, with no wait.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the server can't be reached: the order stays too
		online(network);
		// Stopping the server makes the delete request itself fail, so the dialog closes only
		// after the failed answer arrives.
		server.stop();
		row(prizes, 0).findViewById(R.id.delete).performClick();
		tapDialog("确定");
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, rows(prizes));
	}

	@Test
	public void tooFewCreditsLeaveTheOrderUnpaidAndASoldOutGoodCannotBeBought() throws Exception {
		// 地球仪: 300 + 10 freight, the parent has 190
		ShopActivity shop = openShop();
		// Item 6 costs 300 + 10 freight = 310, more than the 190 the parent has.
		ShopDetialActivity detail = openItem(shop, R.id.shop_gv, 6);
		await(() -> "6".equals(text(detail, R.id.shop_remain)));
		detail.findViewById(R.id.shop_exchange).performClick();
		BuyNowActivity buy = next(detail, BuyNowActivity.class);
		final ListView addresses = (ListView) buy.findViewById(R.id.buy_address_lv);
		await(() -> rows(addresses) == 2);
		buy.findViewById(R.id.buy_submit).performClick();
		OrderIdActivity order = pay(buy);
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
		// The order exists but stays unpaid ("1"), with the default address 1101 since none was
		// picked.
		assertEquals("1", lastOrder().get("zhuangtai").getAsString());
		assertEquals("1101", lastOrder().get("dizhi_id").getAsString());
		assertEquals("190", text(openShop(), R.id.tv_shop_residue));

		// 拼装积木 is sold out and has no pictures: its detail shows, with no buy screen
		row("goods", "shangpin_id", "808").addProperty("tupian", 0);
		ShopDetialActivity soldOut = openItem(shop, R.id.shop_gv, 7);
		await(() -> "0".equals(text(soldOut, R.id.shop_remain)));
		soldOut.findViewById(R.id.shop_exchange).performClick();
		assertEquals("已经被兑换完了,换个其他商品兑换吧", ShadowToast.getTextOfLatestToast());
		// A sold-out good shows only a toast and starts no buy screen.
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}
}
