package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.HashMap;

/**
 * 兑换班级奖品(给当前孩子): 下单后到 OrderIdActivity 用积分支付。
 */
public class BuyXuniGoodActivity extends BaseFragmentActivity {

	private FictitiousShopInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_buy_xuni_good);
	}

	@Override
	protected void onInit() {
		findViewById(R.id.buy_xuni_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makeOrder();
			}
		});
	}

	@Override
	protected void onData() {
		info = (FictitiousShopInfo) getIntent().getSerializableExtra("goods_fictitious_bean");
		((TextView) findViewById(R.id.buy_xuni_name)).setText(info.title);
		((TextView) findViewById(R.id.buy_xuni_credits)).setText(info.credits + "积分");
		((TextView) findViewById(R.id.buy_xuni_child)).setText("兑换给：" + mSpUtil.getCurrentChildName());
	}

	private void makeOrder() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("prize_id", info.id);
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		showLoading();
		MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.ORDER_WITH_SCORE_XUNI_GOODS_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						hideLoading();
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							OrderIdInfo order = ResponseUtils.getOrderId(mContext, result);
							if (order != null) {
								Intent intent = new Intent(mContext, OrderIdActivity.class);
								intent.putExtra("orderId", order.dingdanhao);
								intent.putExtra("payMoney", order.zongji);
								intent.putExtra("type", 1);
								startActivity(intent);
								finish();
							}
						}
					}
				});
	}

	public void onBack(View v) {
		finish();
	}
}
