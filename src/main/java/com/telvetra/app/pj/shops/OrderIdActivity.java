/*
 * Shows an order's id and amount and sends its payment. The static order() method places the order
 * and, on success, opens this screen with the "orderId", "payMoney" and "type" extras, then closes
 * the calling page. onInit binds the views and onData copies the extras into fields and views, so
 * onData depends on onInit having run first. A tap on the pay button sends the stored id and
 * amount to the payment endpoint. On success it opens MenuActivity and finishes this screen.
 */
package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

public class OrderIdActivity extends BaseFragmentActivity implements View.OnClickListener {

	public final static String ORDER_NUMBER = "";

	private TextView mOrderId;
	private TextView mPayMoney;
	private Button mRealPay;

	private String mOrderIdStr; // 订单号
	private String mPayMoneyStr; // 支付金额
	/**
	 * Defaults to 0 when the intent carries no "type" extra.
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_order_id);
	}

	@Override
	protected void onDestroy() {
		ActivitiesStack.getInstance().pop(this);
		super.onDestroy();
	}

	@Override
	protected void onInit() {
		// Pushed to ActivitiesStack here and popped in onDestroy. Keep the two calls paired.
		ActivitiesStack.getInstance().push(this);
		mOrderId = (TextView) findViewById(R.id.course_order_id);
		mPayMoney = (TextView) findViewById(R.id.buy_course_money);
		mRealPay = (Button) findViewById(R.id.real_pay);
		mRealPay.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		Intent i = getIntent();
		// getStringExtra returns null for an absent key, so opening this screen other than through
		// order() leaves both strings null.
		mOrderIdStr = i.getStringExtra("orderId");
		mPayMoneyStr = i.getStringExtra("payMoney");
		// The key names here must match the ones order() writes into its Intent.
		type = i.getIntExtra("type", 0);
		mOrderId.setText(mOrderIdStr);
		mPayMoney.setText(mPayMoneyStr);
	}

	/** 下单(商品 type 0, 奖品 type 1), 成功后打开本页面支付, 关闭下单页面 */
	public static void order(final BaseFragmentActivity activity, String api, HashMap<String, Object> sendMap,
			final int type) {
		// The loading indicator shown here is hidden in the callback before the result code is
		// checked, so it closes on failure too.
		activity.showLoading();
		MyAsyncHttp.get(activity, ParamsUtils.buildParams(api, sendMap), new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				activity.hideLoading();
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// If parsing yields no order, nothing else happens and the user stays on the
					// ordering page.
					OrderIdInfo order = ResponseUtils.getOrderId(activity, result);
					if (order != null) {
						Intent intent = new Intent(activity, OrderIdActivity.class);
						intent.putExtra("orderId", order.dingdanhao);
						intent.putExtra("payMoney", order.zongji);
						intent.putExtra("type", type);
						activity.startActivity(intent);
						// The ordering page is finished once this screen starts, so Back from the
						// payment screen skips it.
						activity.finish();
					}
				}
			}
		});
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_pay:
			// Uses the order id that onData stored from the intent extras.
			payWithGoodsOrder(mOrderIdStr, "");
			break;
		default:
			break;
		}
	}

	private void payWithGoodsOrder(String orderNo, String password) {
		// With no network only a toast is shown and no request is sent.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			Log.e("===", orderNo);
			String urlPath = "goods/dingdan/credits_zhifu/";
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("dingdan_id", orderNo);
			// The amount is sent exactly as the string received in the "payMoney" extra.
			sendMap.put("jine", mPayMoneyStr);
			sendMap.put("zhifutixianpass", password);
			String requestUrl = ParamsUtils.buildParams(urlPath, sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// A non-success result shows nothing and leaves this screen open, so the user
					// can tap pay again.
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						showToast("兑换成功");
						startActivity(MenuActivity.class);
						// Finishing after starting MenuActivity removes this screen from the back
						// stack.
						finish();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 支付订单
	 * 
	 * @param mDialog
	 */
	protected void payOrder(SweetAlertDialog mDialog) {
		showLoading();
	}
}
