/*
 * Shows the current child's credit balance and a paged list of credit records. onInit builds a
 * header view with the balance fields and attaches it, together with an adapter over infos, to the
 * XListView. onResume, onRefresh and onLoadMore each send two independent GET requests: one fills
 * the balance and used totals, and the other fetches one page of records. The detail callback
 * shares the page counter with the refresh paths: page 1 replaces the list and adapter, later
 * pages append, and a full page of 10 rows advances the counter.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.qlearn.adapter.MyIntegeralAdapter;
import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 * 
 */
public class MyIntegralActivity extends BaseStudentActivity implements
		XListView.IXListViewListener,View.OnClickListener {
	private TextView tv_class;
	private TextView tv_exchange;
	private TextView tv_goExcahnge;
	private TextView tv_home;
	private TextView tv_remian;
	private TextView tv_takein;
	private TextView tv_rule;
	private XListView lv;
	private MyIntegeralAdapter adapter;

	private ArrayList<CreditInfo> infos;
	/**
	 * Page numbers start at 1. A refresh or a resume resets this to 1, and it only moves forward
	 * after a full page of rows arrives.
	 */
	private int page = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
	}

	protected void onInit() {
		super.onInit();

		View headView = getLayoutInflater().inflate(
				R.layout.header_myintegeral, null);
		tv_class = (TextView) headView.findViewById(R.id.tv_integeral_class);
		tv_exchange = (TextView) headView
				.findViewById(R.id.tv_integeral_change);
		tv_goExcahnge = (TextView) headView
				.findViewById(R.id.tv_integeral_goexchange);
		tv_home = (TextView) headView.findViewById(R.id.tv_integeral_home);
		tv_remian = (TextView) headView.findViewById(R.id.tv_integeral_remian);
		tv_takein = (TextView) headView.findViewById(R.id.tv_integeral_takein);

		tv_rule = (TextView) findViewById(R.id.tv_rule);
		lv = (XListView) findViewById(R.id.integer_lv);
		lv.addHeaderView(headView);
		// Pull-to-refresh is never turned on here, and load-more is switched on only by the detail
		// callback after a full page.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setXListViewListener(this);
		
		tv_rule.setOnClickListener(this);
		tv_goExcahnge.setOnClickListener(this);
		
		infos = new ArrayList<CreditInfo>();
		adapter = new MyIntegeralAdapter(infos, mContext);
		lv.setAdapter(adapter);
	}

	protected void onData() {
		super.onData();
	}

	protected void onResume() {
		super.onResume();
		// Resetting to 1 on every resume makes the next detail response replace the list rather
		// than append to it, so coming back to the screen does not duplicate rows.
		page = 1;
		getCreditsInfo();
		getCreditsDetail();
	}

	private void getCreditsDetail() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getCurrentChildId());
		sendMap.put("page", page);
		String requestUrl = ParamsUtils.buildParams("common/credit/userCreditsDetail/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				// Refresh is stopped and load-more is disabled before the result code is checked,
				// so a failed or unparsable response leaves load-more off.
				lv.stopRefresh();
				lv.setPullLoadEnable(false);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					
					ArrayList<CreditInfo> pageInfos = ResponseUtils
							.getCreditInfoList(mContext, result);
					if (pageInfos != null) {
						if (page != 1) {
							for (CreditInfo creditInfo : pageInfos) {
								infos.add(creditInfo);
							}
							adapter.notifyDataSetChanged();
						} else {
							// On page 1 the parsed list becomes infos and a new adapter is set,
							// which drops the earlier rows instead of appending to them.
							infos = pageInfos;
							if(adapter != null) adapter = null;
							adapter = new MyIntegeralAdapter(infos, mContext);
							lv.setAdapter(adapter);
						}
						// Fewer than 10 rows marks the last page. For example, 7 rows keep page
						// where it is and leave load-more off, while exactly 10 rows move page
						// from 1 to 2, so the next onLoadMore asks for page 2.
						if (pageInfos.size() < 10) {
							lv.setPullLoadEnable(false);
						} else {
							page++;
							lv.setPullLoadEnable(true);
						}
					}
				}
			}
		});
	}

	private void getCreditsInfo() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getCurrentChildId());
		String requestUrl = ParamsUtils.buildParams("common/credit/userCreditsInfo/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					try {
						JSONObject data;
						JSONObject resultObj = new JSONObject(result);

						// getJSONObject throws JSONException when "data" is missing or is not an
						// object, and a missing credits field does the same, so the catch leaves
						// the header text unchanged.
						data = resultObj.getJSONObject("data");
						if (data != null) {
							tv_remian.setText(data.getString("credits_balance"));
							tv_exchange.setText(data.getString("credits_used"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	public void onRefresh() {
		page = 1;
		getCreditsInfo();
		getCreditsDetail();
	}

	/**
	 * page is not reset here, so the request asks for the page that the last full response
	 * advanced to.
	 */
	public void onLoadMore() {
		getCreditsInfo();
		getCreditsDetail();
	}

	public void onBack(View arg0) {
		finish();
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rule:
			startActivity(IntegralRuleActivity.class);
			break;
        case R.id.tv_integeral_goexchange:
            startActivity(ShopActivity.class);
            break;
		}
	}
}
