/*
 * Pays for a membership plan. It shows the plan passed in typeInfo and the name of the child
 * matching student_id, then asks the server for an order as soon as data loads. Only a parsed
 * order enables the pay button, which builds a WeChat PayReq from that order and hands it to the
 * WeChat SDK. A receiver registered in onCreate and removed in onDestroy closes the page when the
 * pay_with_success broadcast arrives. The order field is the state shared between the order
 * callback and the pay click.
 */
package com.telvetra.app.qlearn.student.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.modles.PayOrderId;
import com.telvetra.app.qlearn.modles.PayTypeInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.wxapi.WXPayEntryActivity;
import com.telvetra.app.qlearn.student.wxapi.WePayConstants;
import com.telvetra.app.user.db.ChildBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 会员充值: 显示所选套餐和孩子, 向服务器下单 (makeVipOrder), 再交给微信支付。
 * 支付成功由 WXPayEntryActivity 广播 pay_with_success, 本页随之关闭。
 */
public class MoneyChargeActivity extends BaseStudentActivity {

	private TextView tv_child;
	private TextView tv_des;
	private TextView tv_price;
	private TextView tv_order;
	private Button bt_pay;

	private PayTypeInfo typeInfo;
	private String studentId;
	private PayOrderId order;
	private IWXAPI api;
	private PaySuccessReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_charge);
		// Paired with the unregister in onDestroy; there, the null check plus clearing the field
		// limits the unregister to a single call.
		receiver = new PaySuccessReceiver();
		registerReceiver(receiver, new IntentFilter(WXPayEntryActivity.PAY_WITH_SUCCESS));
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onInit() {
		super.onInit();
		tv_child = (TextView) findViewById(R.id.tv_child);
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_order = (TextView) findViewById(R.id.tv_order);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		// 订单到达前不能支付
		bt_pay.setEnabled(false);
		bt_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payByWeChat();
			}
		});
	}

	@Override
	protected void onData() {
		super.onData();
		// typeInfo must be present in the intent: its description, price and id are read without a
		// null check, here and again in createOrder.
		typeInfo = (PayTypeInfo) getIntent().getSerializableExtra("typeInfo");
		studentId = getIntent().getStringExtra("student_id");
		tv_des.setText(typeInfo.description);
		tv_price.setText("¥" + typeInfo.price);
		// Finds the child's name by comparing ids. If no child matches, or myChildren is null,
		// tv_child keeps whatever text the layout gave it.
		if (myChildren != null) {
			for (ChildBean child : myChildren) {
				if (child.child_id.equals(studentId)) {
					tv_child.setText(child.name);
					break;
				}
			}
		}
		createOrder();
	}

	private void createOrder() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("type_id", typeInfo.id);
		sendMap.put("student_id", studentId);
		String url = ParamsUtils.buildParams(NetWorkApi.CREATE_CHARGE_ORDER_ID, sendMap);
		showLoading();
		MyAsyncHttp.get(mContext, url, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				hideLoading();
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					// A body that is not valid JSON leaves order null. A null order and a failed
					// request both leave the pay button disabled, so payByWeChat is only reachable
					// with an order set.
					try {
						order = PayOrderId.fromJson(new JSONObject(result).optJSONObject("data"));
					} catch (JSONException e) {
						order = null;
					}
					if (order != null) {
						tv_order.setText("订单号: " + order.out_trade_no);
						bt_pay.setEnabled(true);
					}
				}
			}
		});
	}

	private void payByWeChat() {
		// The SDK object is created and registered with the app id once, on the first pay click,
		// and reused for later clicks.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, WePayConstants.APP_ID);
			api.registerApp(WePayConstants.APP_ID);
		}
		PayReq req = new PayReq();
		req.appId = WePayConstants.APP_ID;
		req.partnerId = WePayConstants.MCH_ID;
		req.prepayId = order.out_trade_no;
		req.packageValue = "Sign=WXPay";
		// Both values are made on the device: the nonce is the current nanoTime, and the timestamp
		// is Unix time in seconds. For example, 1700000000123 ms becomes "1700000000".
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		api.sendReq(req);
	}

	@Override
	protected void onChoiceChildResult(ChildBean child) {

	}

	public void onBack(View v) {
		finish();
	}

	/** 支付成功后关闭本页 */
	private class PaySuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
