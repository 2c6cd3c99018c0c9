/*
 * Lists membership plans and starts payment for the chosen child. onData fetches groups of plans
 * into the list that the adapter was built on in onInit. The adapter's onClick opens
 * MoneyChargeActivity with the chosen plan and the student id. A "pay_with_success" broadcast
 * closes this screen after payment, and its receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.telvetra.app.qlearn.student.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.PayTypeAdapter;
import com.telvetra.app.qlearn.modles.PayTypeInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.widget.MyListView;

import java.util.ArrayList;

public class BecomeMemberActivity extends BaseStudentActivity implements
		PayTypeAdapter.onPayClick {
	private PaySuccessReceiver receiver;

	private MyListView lv;
	/**
	 * Each inner list is one group of plans; the adapter holds this same outer list, so adding to
	 * it and notifying refreshes the view.
	 */
	private ArrayList<ArrayList<PayTypeInfo>> infos;
	private PayTypeAdapter adapter;
	private String studentId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_member);
		registerPayBroadCast();
	}

	private void registerPayBroadCast() {
		receiver = new PaySuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action string the payment flow broadcasts, or this screen stays open
		// after paying.
		intentFilter.addAction("pay_with_success");
		registerReceiver(receiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			// Clearing the field keeps a repeated onDestroy from unregistering the receiver twice.
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onInit() {
		super.onInit();

		lv = (MyListView) findViewById(R.id.lv);
		infos = new ArrayList<ArrayList<PayTypeInfo>>();
		// The adapter starts on the empty list and shows rows only after onData appends to it.
		adapter = new PayTypeAdapter(infos, mContext);
		lv.setAdapter(adapter);
		adapter.setPayClick(this);
	}

	@Override
	protected void onData() {
		super.onData();
		studentId = getIntent().getStringExtra("student_id");
		// A missing or empty extra falls back to the currently selected child.
		if (studentId == null || "".equals(studentId)) {
			studentId = mSpUtil.getCurrentChildId();
		}
		MyAsyncHttp.get(mContext, "common/common/list_VIPtype/",
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							Log.e("===", result);
							ArrayList<ArrayList<PayTypeInfo>> tempInfos = ResponseUtils.getPayTypeLists(
									mContext, result);
							if (tempInfos != null) {
								// Groups are appended to the existing list rather than replacing
								// it.
								infos.addAll(tempInfos);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {

	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(PayTypeInfo info) {
		Intent intent = new Intent(this, MoneyChargeActivity.class);
		intent.putExtra("typeInfo", info);
		// Passes the id resolved in onData so payment targets the same child this screen was
		// opened for.
		intent.putExtra("student_id", studentId);
		startActivity(intent);
	}

	private class PaySuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again before closing, even though the filter admits only this
			// action.
			if (intent.getAction().equals("pay_with_success")) {
				finish();
			}
		}

	}
}
