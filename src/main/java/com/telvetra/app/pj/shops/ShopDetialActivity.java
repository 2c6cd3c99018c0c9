/*
 * Shows one shop item: a regular good loaded from the detail API, or a virtual item whose
 * FictitiousShopInfo arrives in the intent. onInit binds the views and the exchange button, so it
 * must run before onData, whose callbacks write to those views. For a regular good, onData calls
 * getShopDetial, which stores the parsed bean in detialBean and passes it to display to fill the
 * banner, price and stock. For a virtual item, onData only shows the passed credits. Both paths
 * then call getShopWebDetial, which asks the server for a description URL and loads it into the
 * WebView.
 */
package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.widget.BannerItem;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.SimpleImageBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetialActivity extends BaseFragmentActivity {

	private SimpleImageBanner mBanner;
	private TextView mTv_free;
	private TextView mTv_remian;
	private Button mBt_exchange;
	/**
	 * Read from the intent. It is sent as "id" for virtual items and as "shangpin_id" for regular
	 * goods.
	 */
	private String shop_id;
	private WebView mWv_detail;
	/**
	 * Stays null until the detail response is parsed, and the exchange button does nothing for
	 * regular goods while it is null.
	 */
	private ShopDetialBean detialBean;
	private String credits;
	/**
	 * Defaults to false, so a missing extra or a null intent takes the regular-goods path.
	 */
	private boolean isXuni;
	/**
	 * Set only when isXuni is true. It is the object forwarded to BuyXuniGoodActivity.
	 */
	private FictitiousShopInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detial);
	}

	@Override
	protected void onInit() {
		mBanner = (SimpleImageBanner) findViewById(R.id.home_simple_banner);
		mTv_free = (TextView) findViewById(R.id.shop_free);
		mTv_remian = (TextView) findViewById(R.id.shop_remain);
		mBt_exchange = (Button) findViewById(R.id.shop_exchange);
		mWv_detail = (WebView) findViewById(R.id.shop_detail);
		// JavaScript is on for the loaded page. A wide viewport with overview mode zooms the page
		// out to the screen width, and the single-column layout reflows text to fit it.
		mWv_detail.getSettings().setJavaScriptEnabled(true);
		mWv_detail.getSettings().setUseWideViewPort(true);
		mWv_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWv_detail.getSettings().setLoadWithOverviewMode(true);

		mBt_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Virtual items skip the stock check and hand the serialized info to the purchase
				// screen as "goods_fictitious_bean".
				if (isXuni) {
					Intent intent = new Intent(mContext, BuyXuniGoodActivity.class);
					intent.putExtra("goods_fictitious_bean", info);
					startActivity(intent);
				} else {
					if (detialBean!=null) {
						// Stock arrives as text, so it is parsed here. For example, "3" opens
						// BuyNowActivity with the bean, and "0" shows the sold-out toast instead.
						int kucun = Integer.parseInt(detialBean.kucun);
						if (kucun > 0) {
							Intent intent = new Intent(ShopDetialActivity.this, BuyNowActivity.class);
							intent.putExtra("goods_details_bean", detialBean);
							startActivity(intent);
						}else {
							showToast("已经被兑换完了,换个其他商品兑换吧");
						}
					}
				}
			}
		});
	}

	@Override
	protected void onData() {
		Intent intent = getIntent();
		if (intent != null) {
			shop_id = intent.getStringExtra("shop_id");
			isXuni = intent.getBooleanExtra("xuni", false);
			if (isXuni)
				info = (FictitiousShopInfo) intent.getSerializableExtra("info");
		}
		// Only regular goods need the detail request. For virtual items, a null info leaves the
		// price view untouched.
		if (!isXuni)
			getShopDetial();
		else {
			if (info!=null) {
				mTv_free.setText(info.credits);
			}
		}
			
		// Runs in both modes, independently of the detail request, so the two responses may arrive
		// in either order.
		getShopWebDetial();
	}
	
	private void getShopWebDetial() {
		String requestUrl ;
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		// The endpoint and the key name for shop_id both depend on the item type.
		if (isXuni) {
			sendMap.put("id", shop_id);
			requestUrl = ParamsUtils.buildParams(NetWorkApi.SHOP_XUNI_DETAIL_API, sendMap);
		}else {
			sendMap.put("shangpin_id", shop_id);
			requestUrl = ParamsUtils.buildParams(NetWorkApi.SHOP_GOODS_DETIAL_WEB, sendMap);
		}
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// Any result code other than SUCCESS leaves the WebView empty. The "data" field of
				// the response holds the page URL, and a missing key raises a JSONException that
				// is caught and printed.
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					try {
						JSONObject json = new JSONObject(result);
						if (json!=null) {
							String url = json.getString("data");
							mWv_detail.loadUrl(url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void getShopDetial() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("shangpin_id", shop_id);
		String requestUrl = ParamsUtils.buildParams(NetWorkApi.SHOP_GOODS_DETIAL, sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// The result code is not checked here. ResponseUtils decides, and a null bean
				// leaves detialBean and every view unchanged.
				ShopDetialBean bean = ResponseUtils.getShopGoodsDetial(mContext, result);
				if (bean != null) {
					detialBean = bean;
					// Logs the number of images, or 0 when the list is absent.
					Log.e("===", (detialBean.tupian == null ? 0 : detialBean.tupian.size())+"  ");
					display(bean);
				}
			}
		});
	}

	protected void display(ShopDetialBean bean) {

		List<BannerItem> adListInfo = new ArrayList<BannerItem>();
		ArrayList<ShopDetialBean.Tupian> bannerDatas = bean.tupian;
		// The banner is configured only when there are images. Each image becomes one BannerItem
		// that uses its fileurl_02 address and the product name as its title.
		if (bannerDatas != null && bannerDatas.size() > 0) {
			for (ShopDetialBean.Tupian item : bannerDatas) {
				BannerItem bannerItem = new BannerItem();
				bannerItem.imgUrl = item.fileurl.fileurl_02;
				bannerItem.title = bean.mingcheng;
				adListInfo.add(bannerItem);
			}
			mBanner.setSelectAnimClass(RotateEnter.class)//设置选中时动画
			.setUnselectAnimClass(NoAnimExist.class)//设置不准备选中时动画
			.setDelay(3).setPeriod(3)
			.setSource(adListInfo).startScroll();

			mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
				@Override
				public void onItemClick(int position) {
				}
			});
		}
		// The unit price (danjia) goes to the price view, and the stock text (kucun), the same
		// value the exchange button parses, goes to the remaining-count view.
		mTv_free.setText(bean.danjia);
		mTv_remian.setText(bean.kucun);

	}

	/**
	 * Public with a single View parameter, the signature that an android:onClick attribute in a
	 * layout requires.
	 */
	public void onBack(View v) {
		finish();
	}

}
