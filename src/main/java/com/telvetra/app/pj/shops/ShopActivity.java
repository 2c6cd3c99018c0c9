/*
 * Shop screen inside a pull-to-refresh scroll view. It shows a top banner, a paged goods grid, the
 * user's credit totals and a section of virtual prizes. onData starts four independent requests,
 * and each callback fills only its own views, in whatever order the responses arrive. The goods
 * list is paged through the page field: a refresh resets it to 1 and replaces the list, while
 * load-more requests the current page and appends to the list. Tapping a goods item or a prize
 * opens ShopDetialActivity, and a prize tap also carries the prize object.
 */
package com.telvetra.app.pj.shops;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.widget.BannerItem;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.SimpleImageBanner;
import com.telvetra.app.widget.pulltorefresh2.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseFragmentActivity implements XScrollView.IXScrollViewListener,AdapterView.OnItemClickListener {

	private SimpleImageBanner topBanners;
	private MyGridView goodsView;
	private List<ShopBannerBean> bannerDatas;
	/**
	 * Backs the goods adapter and is indexed by onItemClick. A page-1 response replaces the list
	 * object, and each later page is appended to it.
	 */
	private List<ShopBannerBean> goodsLists = new ArrayList<ShopBannerBean>();

	/** 滚动控件 */
	private XScrollView mScrollView;
	/**
	 * Next goods page to request. It starts at 1 and only advances after a full page of 10 items
	 * arrives.
	 */
	private int page = 1;
	private ShopAdapter mAdapter;
	private TextView tv_remian,tv_exchange,tv_total,tv_record;
	/** 虚拟区父布局 */
	private LinearLayout ll_shop_xuni;
	/** 虚拟GridView*/
	private MyGridView gv_xuni;
	/***虚拟集合**/
	private ArrayList<FictitiousShopInfo> prizeInfos;
	private FictitiousAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		mScrollView = (XScrollView) findViewById(R.id.xMyScrollView);
		// Refresh is on from the start, but load-more stays off until a full first page has
		// arrived.
		mScrollView.setPullRefreshEnable(true);
		mScrollView.setPullLoadEnable(false);
		mScrollView.setAutoLoadEnable(true);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setRefreshTime("刚刚");

		// The content view is inflated without a parent and handed to the scroll view below, so
		// its child views are looked up on content rather than on the activity.
		View content = LayoutInflater.from(this).inflate(R.layout.activity_shop_content, null);
		tv_total = (TextView) content.findViewById(R.id.tv_shop_total);
		tv_exchange = (TextView) content.findViewById(R.id.tv_shop_exchange);
		tv_remian = (TextView) content.findViewById(R.id.tv_shop_residue);
		gv_xuni=(MyGridView) content.findViewById(R.id.gv_xuni);
		
		if (content != null) {
			topBanners = (SimpleImageBanner) content.findViewById(R.id.home_simple_banner);
			goodsView = (MyGridView) content.findViewById(R.id.shop_gv);
			goodsView.setOnItemClickListener(this);
		}
		mScrollView.setView(content);
		// The record button belongs to the activity layout, not to the inflated content, so it is
		// looked up with the activity's findViewById.
		tv_record = (TextView) findViewById(R.id.tv_shop_record);
		tv_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(MineOrderListActivity.class);
			}
		});
		gv_xuni.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(mContext, ShopDetialActivity.class);
				// Position indexes prizeInfos, the same list given to the adapter, so both stay
				// aligned until the next load replaces them.
				intent.putExtra("shop_id",prizeInfos.get(position).id);
				// This flag marks a prize tap. A goods tap sends only "shop_id" and no flag.
				intent.putExtra("xuni", true);
				// Passes the whole prize object as an extra next to its id.
				intent.putExtra("info", prizeInfos.get(position));
				startActivity(intent);
				
			}
		});
		ll_shop_xuni = (LinearLayout) content.findViewById(R.id.ll_shop_dummy);
	}

	@Override
	protected void onData() {
		// The four requests run independently, and none waits for another.
		loadingBannerDatas();
		loadingGoodsLists();
		loadingGredit();
		loadingFictitious();
	}
	
	/**
	 * 获取虚拟数据
	 * 
	 */
	private void loadingFictitious() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		// The prize list is requested for the class id stored in mSpUtil.
		sendMap.put("class_manager_id", mSpUtil.getChildClassId());
		String requestUrl = ParamsUtils.buildParams("common/prize/listPrizeForStudent/", sendMap);

		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// On failure the prize section keeps whatever visibility it had before.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Log.e("===", "fgfh"+result);

					prizeInfos = ResponseUtils.getFictitiousShopInfo(mContext, result);
					// A null or empty list hides the whole virtual section, and a non-empty list
					// gets a new adapter and shows the section.
					if (prizeInfos != null && prizeInfos.size() > 0) {
						adapter=new FictitiousAdapter(prizeInfos, mContext);
						gv_xuni.setAdapter(adapter);
						ll_shop_xuni.setVisibility(View.VISIBLE);
					}else{
						ll_shop_xuni.setVisibility(View.GONE);
					}
				}

			}
		});

	}

	/**
	 * 获取自己的积分
	 * 
	 */
	private void loadingGredit() {

		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getUserId());
		String requestUrl = ParamsUtils.buildParams("common/credit/userCreditsInfo/", sendMap);

		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Log.e("===", "fgfh"+result);
					JSONObject dataOb;
					try {
						// A missing "data" object or a missing credit key throws JSONException,
						// which is caught below, and the three counts then keep their previous
						// text.
						dataOb = new JSONObject(result).getJSONObject("data");
						Log.e("===", dataOb.toString());
						if (dataOb != null) {
							// Fills the remaining, used and total counts from credits_balance,
							// credits_used and credits.
							tv_remian.setText(dataOb.getString("credits_balance"));
							tv_exchange.setText(dataOb.getString("credits_used"));
							tv_total.setText(dataOb.getString("credits"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			

				}

			}
		});

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * 获取广告条数据
	 */
	private void loadingBannerDatas() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			String urlPath = "goods/shangpin/list_chaoshi_top/";
			// The banner endpoint takes no parameters, so the bare path is requested.
			MyAsyncHttp.get(this, urlPath, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						bannerDatas = ResponseUtils.getShopGoods(mContext, result);
						// A null or empty result leaves the banner without a source.
						if (bannerDatas != null && bannerDatas.size() > 0) {
							showTopBannersView();
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 显示广告条
	 */
	protected void showTopBannersView() {
		List<BannerItem> adListInfo = new ArrayList<BannerItem>();
		// Builds one banner item per bean, using fileurl_02 as the image. Each bean therefore
		// needs a non-null fileurl.
		for (ShopBannerBean item : bannerDatas) {
			BannerItem info = new BannerItem();
			info.imgUrl = item.fileurl.fileurl_02;
			info.title = item.mingcheng;
			adListInfo.add(info);
		}
		// The source is set before startScroll, so scrolling begins over the items built above.
		topBanners.setSelectAnimClass(RotateEnter.class).setUnselectAnimClass(NoAnimExist.class).setDelay(3).setPeriod(3).setSource(adListInfo).startScroll();
		topBanners.setOnItemClickL(new BaseBanner.OnItemClickL() {

			@Override
			public void onItemClick(int position) {
			}
		});
	}

	/**
	 * 获取商品数据
	 */
	private void loadingGoodsLists() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			String urlPath = "goods/shangpin/list_chaoshi/";
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			// Sends the current page value. onRefresh sets it to 1, and load-more uses the value
			// advanced by the previous full page.
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams(urlPath, sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// Both indicators are stopped on every result, success or failure, so a failed
					// request does not leave a spinner running.
					mScrollView.stopRefresh();
					mScrollView.stopLoadMore();
					mScrollView.setRefreshTime("刚刚");
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						List<ShopBannerBean> getGoods = ResponseUtils.getShopGoods(mContext, result);
						if (getGoods != null && getGoods.size() > 0) {
							// A page above 1 is only reached after page 1 succeeded with 10 items,
							// which had already created mAdapter. Here the new items are appended
							// and the adapter is notified.
							if (page != 1) {
								for (ShopBannerBean item : getGoods) {
									goodsLists.add(item);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								// On page 1 the fetched list replaces goodsLists, and a new
								// adapter is built over it, so clicks and rows index the same
								// list.
								goodsLists.clear();
								goodsLists = getGoods;
								if (mAdapter != null) {
									mAdapter = null;
								}
								mAdapter = new ShopAdapter(goodsLists, mContext);
								goodsView.setAdapter(mAdapter);
								
							}		
			    				
							// Fewer than 10 items marks the last page, so load-more is turned off
							// and page stays put. For example, page 1 with 10 items moves page to
							// 2 and enables load-more, then a page 2 with 4 items is appended and
							// load-more is disabled. An empty response skips this step, and
							// load-more keeps its previous setting.
							if(getGoods.size() <10){
								mScrollView.setPullLoadEnable(false);
							}else{
								mScrollView.setPullLoadEnable(true);
								page++;
								
							}
								
						}
					}

				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		
			LogUtil.e("刷新");
			// Resetting to 1 makes the callback replace the list instead of appending to it.
			page = 1;
			loadingGoodsLists();		
	}

	@Override
	public void onLoadMore() {
		
		
			LogUtil.e("加载更多");
			// Requests the page value already advanced by the last full page.
			loadingGoodsLists();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes goodsLists, the same list object the current adapter holds.
		ShopBannerBean bean = goodsLists.get(position);
		if (bean != null) {
			Intent intent = new Intent(mContext, ShopDetialActivity.class);
			intent.putExtra("shop_id", bean.shangpin_id);
			startActivity(intent);
		}
	}
}
