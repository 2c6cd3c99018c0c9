/*
 * Shows the current child's competitiveness as a radar chart that compares grade and class figures
 * for each category. onInit reads uiType from the intent, sets the titles, and works out a
 * school-year date range from the child's stored school, grade and class. onData then calls
 * getMoveStatis, which sends those values to the report endpoint. A successful, parsable response
 * goes to showChart, which gets its entries from getRadarData and styles the chart.
 */
package com.telvetra.app.qlearn.student;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.modles.GrowData;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.user.db.ChildBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 竞争力 
 */
public class CompetitionActivity extends BaseStudentActivity{

	/**
	 * Filled only once the report request succeeds; nothing is drawn before that, or if the
	 * response cannot be parsed.
	 */
	private RadarChart mRadarChart;
	private TextView mTv_title, mTv_com_title;
	/**
	 * Last parsed report list, one element per category; it stays null until a response arrives.
	 */
	private List<GrowRewardAndMoveInfo> infos;

	private int uiType; //1为综合竞争力报告，其他为学业竞争力报告
	private String selectedClassId;
	private String grade_id,school_id,startTime,endTime;
	/**
	 * Never reassigned here, so every request sends student_id "0" alongside the school, grade and
	 * class filters.
	 */
	private String student_id="0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition);
	}

	@Override
	protected void onInit() {
		super.onInit();
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent, which selects the academic report title.
			uiType = intent.getIntExtra("uiType", 0);
		}

		mRadarChart = (RadarChart) findViewById(R.id.ward_chart);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		mTv_com_title = (TextView) findViewById(R.id.tv_competition_title);
		
		// 当前孩子的学校、年级、班级
		school_id = mSpUtil.getChildSchoolId();
		grade_id = mSpUtil.getChildGradeId();
		selectedClassId = mSpUtil.getChildClassId();
		mTv_title.setText(currentChildName+"竞争力报告");
		if (uiType == 1) {
			mTv_com_title.setText("综合竞争力报告");
		} else {
			mTv_com_title.setText("学业竞争力报告");
		}
		
		// Month and day are unpadded, so the end date has the same shape as the ".9.1" start
		// string.
		SimpleDateFormat df = new SimpleDateFormat("yyyy.M.d");
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH)+1;
		// The range always starts on 1 September. Months 1 to 9 go back to the previous year's,
		// and months 10 to 12 use this year's. For example, month 3 gives (year-1).9.1 and month
		// 11 gives year.9.1. The end is always today.
		if (month <= 9) {
			startTime = (cal.get(Calendar.YEAR)-1)+".9.1";
			endTime = df.format(cal.getTime());
		} else {
			startTime = cal.get(Calendar.YEAR)+".9.1";
			endTime = df.format(cal.getTime());
		}
	}

	@Override
	protected void onData() {
		getMoveStatis();
	}
	
	/**
	 * 网络获取成长报告信息
	 */
	private void getMoveStatis() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", mSpUtil.getToken());

		map.put("school_id", school_id);
		map.put("grade_id", grade_id);
		map.put("class_manager_id", selectedClassId);
		map.put("student_id", student_id);
		map.put("start_date", startTime);
		map.put("end_date", endTime);
		
		// Every parameter comes from fields set in onInit, so this request depends on onInit
		// having run first.
		final String requestUrl = ParamsUtils.buildParams(
				"student/growtree/activityReportForStudent/", map);
		
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				// Any non-success result is ignored without feedback, leaving the chart empty.
				if(resuleCode==MyAsyncHttp.RESULTCODE.SUCCESS){
					infos = ResponseUtils.getGrowStatisticsInfos(
							mContext, result);
					// A null parse result also leaves the chart empty, with no message to the
					// user.
					if (infos != null) {
						
						showChart(mRadarChart, infos);
					}
				}
			}
		});
		
	}

	//雷达图
	 private void showChart(RadarChart mChart, List<GrowRewardAndMoveInfo> statisticsList){
		//获取数据
		RadarData data = getRadarData(statisticsList);
		// An empty description hides the chart's default description text.
		mChart.setDescription("");
		mChart.setRotationEnabled(false);
		mChart.setWebLineWidth(1.5f);
		mChart.setWebColor(Color.LTGRAY);
		mChart.setWebLineWidthInner(0.75f);
		mChart.setWebAlpha(100);
		// The data is attached before invalidate and the animation so both act on the new entries.
		mChart.setData(data);
		mChart.invalidate();
		mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
		
		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(9f);
		
		YAxis yAxis = mChart.getYAxis();
		// Six labels are spread evenly from the 0 minimum set below; zero text size and a fully
		// transparent colour (alpha 00) keep them from showing.
		yAxis.setLabelCount(6, true);
		yAxis.setTextSize(0f);
		yAxis.setTextColor(Color.parseColor("#00DEDEDE"));
		yAxis.setAxisMinValue(0f);
		
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5);
		
		mChart.animate();
	}
	
	private RadarData getRadarData(List<GrowRewardAndMoveInfo> statisticsList) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<Entry> yValuesClass = new ArrayList<Entry>();
		// A category without growdata is skipped entirely, so it gets no axis label and no entry
		// in either set.
		for (int i = 0; i < statisticsList.size(); i++) {
			GrowData data = statisticsList.get(i).growdata;
			if (data != null) {
				xValues.add(statisticsList.get(i).desc);
				// The x index is the position of the label just added, not i, so entries stay
				// aligned with labels after skips. Example: if item 0 has no growdata, items 1 and
				// 2 get indices 0 and 1. Both values are parsed from string fields through
				// getFloatFromString.
				yValues.add(new Entry(NumberFormatUtil.getFloatFromString(data.grade), xValues.size() - 1));
				yValuesClass.add(new Entry(NumberFormatUtil.getFloatFromString(data.cls), xValues.size() - 1));
			}
		}
		//Grade
		RadarDataSet gradeSet = new RadarDataSet(yValues, "年级获奖量");
		gradeSet.setColor(Color.rgb(232, 52, 40));
		gradeSet.setDrawFilled(true);
		gradeSet.setLineWidth(2f);
		
		//Class
        RadarDataSet classSet = new RadarDataSet(yValuesClass, "班级获奖量");
        classSet.setColor(Color.rgb(40, 167, 225));
        classSet.setDrawFilled(true);
        classSet.setLineWidth(2f);
        
		// The grade set is added first and the class set second, which fixes their drawing and
		// legend order.
		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(gradeSet);
		sets.add(classSet);
		
		// Labels and both sets share one index range, 0 to xValues.size()-1.
		RadarData radarData = new RadarData(xValues, sets);

		radarData.setValueTextSize(8f);
		return radarData;
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		
	}
}
