/*
 * Orders one class prize for the child currently chosen in saved settings. The prize comes from
 * the "goods_fictitious_bean" extra. Submit hands the prize id and that child's id to
 * OrderIdActivity.order; unlike BuyNowActivity, no address is involved.
 */
package com.telvetra.app.pj.shops;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
		// Callers must pass this extra; the lines below read info without a null check.
		info = (FictitiousShopInfo) getIntent().getSerializableExtra("goods_fictitious_bean");
		((TextView) findViewById(R.id.buy_xuni_name)).setText(info.title);
		((TextView) findViewById(R.id.buy_xuni_credits)).setText(info.credits + "积分");
		((TextView) findViewById(R.id.buy_xuni_child)).setText("兑换给：" + mSpUtil.getCurrentChildName());
	}

	private void makeOrder() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("prize_id", info.id);
		// The child id is read at submit time, while the name shown was read in onData.
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		OrderIdActivity.order(this, NetWorkApi.ORDER_WITH_SCORE_XUNI_GOODS_API, sendMap, 1);
	}

	public void onBack(View v) {
		finish();
	}
}
