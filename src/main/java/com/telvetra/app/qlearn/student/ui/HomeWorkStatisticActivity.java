/*
 * Shows the current child's homework confirmation and parent companion results as two pie charts.
 * onData starts two independent requests that share the same callback code. Each callback uses its
 * path to pick the parser and the chart. showChart labels status "y" with the yes text and any
 * other status with the no text.
 */
package com.telvetra.app.qlearn.student.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.CompanyStatisticsInfo;
import com.telvetra.app.qlearn.modles.HomeWorkStatisticsInfo;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 作业统计: 作业确认情况(GET_HOMEWORK_STATISC)与家长陪伴完成情况(GET_COMPANY_STATISC)
 */
public class HomeWorkStatisticActivity extends BaseFragmentActivity {

	private PieChart confirmChart; // 作业确认
	private PieChart companyChart; // 家长陪伴

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_homework_statistic);
	}

	@Override
	protected void onInit() {
		confirmChart = (PieChart) findViewById(R.id.homework_confirm_chart);
		companyChart = (PieChart) findViewById(R.id.homework_company_chart);
		// An empty description keeps the chart's default description text off.
		confirmChart.setDescription("");
		companyChart.setDescription("");
	}

	@Override
	protected void onData() {
		// One dialog covers both requests, and the first reply to arrive hides it.
		showLoading();
		loadingStatistics(NetWorkApi.GET_HOMEWORK_STATISC);
		loadingStatistics(NetWorkApi.GET_COMPANY_STATISC);
	}

	public void onBack(View v) {
		finish();
	}

	private void loadingStatistics(final String path) {
		// When offline, the dialog is hidden and a toast is shown, and no request is made.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			String requestUrl = ParamsUtils.buildParams(path, sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					hideLoading();
					if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS)
						return;
					List<String> status = new ArrayList<String>();
					List<String> counts = new ArrayList<String>();
					// Both requests share this callback, so the captured path tells which one
					// answered.
					if (NetWorkApi.GET_HOMEWORK_STATISC.equals(path)) {
						List<HomeWorkStatisticsInfo> infos = ResponseUtils.getHomeStatisticsInfos(mContext, result);
						// A null parse leaves both lists empty, so the chart gets no slices.
						if (infos != null)
							for (HomeWorkStatisticsInfo info : infos) {
								status.add(info.status);
								counts.add(info.count);
							}
						// Even a failed parse reaches showChart, with empty lists.
						showChart(confirmChart, status, counts, "已确认", "未确认");
					} else {
						List<CompanyStatisticsInfo> infos = ResponseUtils.getCompanyStatisticsInfos(mContext, result);
						if (infos != null)
							for (CompanyStatisticsInfo info : infos) {
								status.add(info.status);
								counts.add(info.count);
							}
						showChart(companyChart, status, counts, "已完成", "未完成");
					}
				}
			});
		} else {
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 状态 "y" 显示为 yesText，其余为 noText
	 */
	private void showChart(PieChart chart, List<String> status, List<String> counts, String yesText, String noText) {
		List<String> xVals = new ArrayList<String>();
		List<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < status.size(); i++) {
			// For example, statuses ["y","n"] with counts ["12","3"] give slices labelled 已确认 and
			// 未确认 with values 12 and 3 at x-indexes 0 and 1.
			xVals.add("y".equals(status.get(i)) ? yesText : noText);
			float count = 0;
			try {
				// A null or non-numeric count throws here and is caught, leaving the value at 0.
				count = Float.parseFloat(counts.get(i));
			} catch (Exception e) {
				// 数量缺失时按 0 显示
			}
			yVals.add(new Entry(count, i));
		}
		PieDataSet dataSet = new PieDataSet(yVals, "");
		// Two colors are given, for the yes and no slices.
		dataSet.setColors(Arrays.asList(Color.rgb(46, 158, 91), Color.rgb(255, 167, 38)));
		chart.setData(new PieData(xVals, dataSet));
	}
}
