/*
 * Shows a student's growth report as two charts, one for activity ("move") statistics and one for
 * reward statistics, over a range that runs from a September 1 up to today. onInit binds the
 * views, computes that date range, styles both bar charts, builds the class/student picker and
 * registers a broadcast receiver. onData sends two independent HTTP GETs. Each callback parses its
 * response and draws either bar charts or radar charts, chosen by the shared type field. Picking
 * an entry in the popup updates type (and, for a student, the title and student_id), swaps which
 * charts are visible and fetches both reports again.
 */
package com.telvetra.app.qlearn.student.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.modles.GrowData;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.CompetitionActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class GrowthReportActivity extends BaseStudentActivity implements
		View.OnClickListener, ClassWithStudentsWindow.SelectCWithSListener {
	/**
	 * Bar charts are drawn while type is not 1; the radar charts below are drawn when type is 1.
	 */
	private BarChart mChart_move, mChart_reward;// 每项获奖数量
	private RadarChart mRadarChart_reward, mRadarChart_move;
	private TextView mTv_move_introduce, mTv_reward_introduce;
	private TextView mTv_move_time, mTv_reward_time;
	private TextView mTv_move_title, mTv_reward_title;
	/**
	 * startTime and endTime are "yyyy.M.d" strings. They are shown under both charts and sent as
	 * start_date and end_date in both requests.
	 */
	private String startTime;
	private String endTime;
	private Button mBt_arc, mBt_com;
	private TextView tv_title;
	// 从班级的全部学生中选择一个学生
	private ClassWithStudentsWindow myStudentsWindow = null;
	private TreeRefreshReceiver receiver = null;
	/**
	 * Starts at 2, so the first load draws bar charts. onSelectResult overwrites it, and the
	 * callbacks read it only when a response arrives.
	 */
	private int type = 2;
	/**
	 * Starts as the current child's id and is replaced when a student is picked; both requests
	 * send it.
	 */
	private String student_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_growth_report);
	}

	@Override
	protected void onInit() {
		super.onInit();
		mChart_move = (BarChart) findViewById(R.id.barchart_move);
		mChart_reward = (BarChart) findViewById(R.id.barchart_reward);
		mRadarChart_reward = (RadarChart) findViewById(R.id.ward_chart);
		mRadarChart_move = (RadarChart) findViewById(R.id.move_chart);
		mTv_move_introduce = (TextView) findViewById(R.id.tv_move_introduce);
		mTv_reward_introduce = (TextView) findViewById(R.id.tv_reward_introduce);
		mTv_move_time = (TextView) findViewById(R.id.tv_grow_move_time);
		mTv_reward_time = (TextView) findViewById(R.id.tv_grow_reward_time);
		mTv_move_title = (TextView) findViewById(R.id.tv_move_title);
		mTv_reward_title = (TextView) findViewById(R.id.tv_reward_title);
		mBt_arc = (Button) findViewById(R.id.bt_grow_Academic);
		mBt_com = (Button) findViewById(R.id.bt_grow_com);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mBt_arc.setOnClickListener(this);
		mBt_com.setOnClickListener(this);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.M.d");
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. For months 1 through 9, September included,
		// the range starts on September 1 of the previous year. For example, in March of year Y
		// the start is (Y-1).9.1, while in November of year Y it is Y.9.1.
		if (calendar.get(Calendar.MONTH) + 1 <= 9) {
			startTime = (calendar.get(Calendar.YEAR) - 1) + ".9.1";
			endTime = format.format(calendar.getTime());
		} else {
			startTime = (calendar.get(Calendar.YEAR)) + ".9.1";
			endTime = format.format(calendar.getTime());
		}
		// Tapping the title opens the class/student picker, if one was built.
		tv_title.setText(mSpUtil.getCurrentChildName() + "成长报告");
		tv_title.setOnClickListener(this);
		mTv_move_time.setText(startTime + "-" + endTime);
		mTv_reward_time.setText(startTime + "-" + endTime);
		// Both bar charts get the shared styling before any data arrives; getBarData later
		// overrides the label count and maximum of the left axis.
		initChart(mChart_move);
		initChart(mChart_reward);
		// 设置班级和学生数据
		if (currentChild != null) {
			setMyclassStudentsWindow(currentChild);
		}
		// The receiver is unregistered in onDestroy; the two actions are handled in
		// TreeRefreshReceiver.
		receiver = new TreeRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_file_tree");
		filter.addAction("change_current_child");
		this.registerReceiver(receiver, filter);
		student_id = mSpUtil.getCurrentChildId();
	}

	@Override
	protected void onData() {
		// The two requests run independently and may complete in either order; each one only ever
		// draws its own pair of charts.
		getRewardStatis();
		getMoveStatis();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_grow_com:
			// The competition button opens CompetitionActivity with uiType 1, and the academic
			// button opens it with uiType 0.
			Intent intent = new Intent(this, CompetitionActivity.class);
			intent.putExtra("uiType", 1);
			startActivity(intent);
			break;
		case R.id.bt_grow_Academic:
			Intent academicIntent = new Intent(this, CompetitionActivity.class);
			academicIntent.putExtra("uiType", 0);
			startActivity(academicIntent);
			break;
		case R.id.tv_title:
			if (myStudentsWindow != null) {
				myStudentsWindow.showPopupWindow(v);
			}
			break;
		}
	}

	public void onBack(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {

	}

	/**
	 * Sends the token, the child's school, grade and class ids from preferences, student_id and
	 * the date range as query parameters. A non-success result or an unparsable body draws
	 * nothing, so the chart keeps whatever it showed before.
	 */
	private void getRewardStatis() {
		HashMap<String, Object> sendMap = new HashMap<>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("school_id", mSpUtil.getChildSchoolId());
		sendMap.put("grade_id", mSpUtil.getChildGradeId());
		sendMap.put("class_manager_id",mSpUtil.getChildClassId());
		sendMap.put("student_id",student_id);
		sendMap.put("start_date", startTime);
		sendMap.put("end_date", endTime);
		String requestUrl = ParamsUtils.buildParams(
				"student/growtree/praiseReportForStudent/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					infos = ResponseUtils.getGrowStatisticsInfos(mContext,
							result);
					if (infos != null) {
						// type is read when the response arrives, so a selection made while the
						// request was in flight decides the chart kind.
						if(type == 1){
						showChart(mRadarChart_reward, infos);
						}else{
							showChart(mChart_reward, infos);
						}
					}
				}
			}
		});
	}

	/**
	 * Shared by both callbacks and overwritten by whichever finishes last; each callback passes
	 * its own freshly parsed list straight on to showChart.
	 */
	private List<GrowRewardAndMoveInfo> infos;

	private void getMoveStatis() {
		HashMap<String, Object> sendMap = new HashMap<>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("school_id", mSpUtil.getChildSchoolId());
		sendMap.put("grade_id", mSpUtil.getChildGradeId());
		sendMap.put("class_manager_id",mSpUtil.getChildClassId());
		sendMap.put("student_id",student_id);
		sendMap.put("start_date", startTime);
		sendMap.put("end_date", endTime);
		// The parameters are identical to the reward request; only the endpoint path differs.
		String requestUrl = ParamsUtils.buildParams("student/growtree/activityReportForStudent/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					infos = ResponseUtils.getGrowStatisticsInfos(mContext,
							result);
					if (infos != null) {
						if(type == 1){
						showChart(mRadarChart_move, infos);
						}else{
							showChart(mChart_move, infos);
						}
					}
				}
			}
		});
	}

	/**
	 * 初始化柱状图表
	 * 
	 * @param mChart
	 */
	private void initChart(BarChart mChart) {
		// 是否能触摸柱状图
		mChart.setTouchEnabled(false);
		// 如果启用，则在柱状图下方的固定位置绘制阴影
		mChart.setDrawBarShadow(false);
		// 柱状图是否有顶部的数值
		mChart.setDrawValueAboveBar(true);
		// 设置对视图的描述
		mChart.setDescription("");
		// 设置一个上限，这是可以在图表上显示的条目的最大数目
		mChart.setMaxVisibleValueCount(60);
		// 是否能缩放x轴和y轴
		mChart.setPinchZoom(false);
		// 设置网格背景是不是需要阴影色
		mChart.setDrawGridBackground(false);
		// x轴
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// 设置偖向的网格是否启用
		xAxis.setDrawGridLines(false);
		// 设置了间隔项，可以写 “2” 这个属性赋个值
		xAxis.setSpaceBetweenLabels(2);
		// 设置字体颜色
		xAxis.setTextColor(getResources().getColor(R.color.statis_reword_color));
		// 设置字体大小
		xAxis.setTextSize(10f);

		// y轴左边界
		YAxis leftAxis = mChart.getAxisLeft();
		// 指定y轴上的项目标签的数量，如果force为true，则确切的计数被强制执行
		leftAxis.setLabelCount(3, false);
		// 设置y轴最大值
		leftAxis.setAxisMaxValue(6f);
		// 设置y轴位置
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		// 设置在y轴自定义数据的百分百的空间,
		leftAxis.setSpaceTop(15f);
		// The label count of 3 and maximum of 6 set above are only defaults; getBarData replaces
		// both each time data is drawn.
		leftAxis.setAxisMinValue(0f); // 设置y轴最小值
		leftAxis.setTextColor(getResources().getColor(
				R.color.statis_reword_color));
		leftAxis.setTextSize(12f);
		// y轴右边界
		YAxis rightAxis = mChart.getAxisRight();
		// 启用/禁用y轴
		rightAxis.setEnabled(false);
		// 隐藏图例
		Legend l = mChart.getLegend();
		l.setEnabled(false);

	}

	/**
	 * 显示柱状图
	 */
	protected void showChart(BarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {
		// The data is built before setData because getBarData also rescales this chart's left
		// axis; the bars then grow upward over 300 ms.
		BarData data = getBarData(mChart, statisticsList);
		mChart.setData(data);
		// 刷新图表
		mChart.invalidate();
		// 图表显示动画
		mChart.animateY(300);
	}

	/**
	 * 构建柱状图数据
	 * 
	 * @param statisticsList
	 */
	private BarData getBarData(BarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
		// 用于求最大值的数据
		ArrayList<Float> values = new ArrayList<Float>();
		// Each item's position i is both the index of its x label and the x index of its bar, so
		// bars keep the server's order. The value string is parsed twice: once for the entry and
		// once for the list used to find the maximum.
		for (int i = 0; i < statisticsList.size(); i++) {
			xValues.add(statisticsList.get(i).desc);
			yValues.add(new BarEntry(NumberFormatUtil
					.getFloatFromString(statisticsList.get(i).data), i));
			values.add(NumberFormatUtil
					.getFloatFromString(statisticsList.get(i).data));
		}
		// 数据由低到高排序
		Collections.sort(values);

		// Only the copy in values is sorted, never the entries, so sorting does not reorder the
		// bars.
		YAxis leftAxis = mChart.getAxisLeft();// 获取左边Y轴
		// values was sorted ascending, so the last element is the largest value.
		float maxValue = values.isEmpty() ? 0f : values.get(values.size() - 1);
		// A maximum below 10, including 0 for an empty list, fixes the axis at 0..10 with 6 forced
		// labels: 0, 2, 4, 6, 8, 10. A maximum of, say, 25 sets the axis top to 25 with about 8
		// unforced labels.
		if (maxValue < 10) {
			leftAxis.setLabelCount(6, true);
			maxValue = 10;
		} else {
			leftAxis.setLabelCount(8, false);
		}
		leftAxis.setAxisMaxValue(maxValue);// Y轴的最大值随数量最大值变化
		// 颜色集合
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// setColors cycles through this list by bar index, so a sixth bar reuses the first colour.
		colors.add(Color.rgb(89, 115, 173));
		colors.add(Color.rgb(49, 223, 187));
		colors.add(Color.rgb(135, 179, 78));
		colors.add(Color.rgb(44, 158, 137));
		colors.add(Color.rgb(237, 149, 63));
		// 构建一个BarDateSet对象 , 代表一组柱状图.
		BarDataSet dataSet = new BarDataSet(yValues, "");
		// Leaves 35% of each bar's slot as empty space.
		dataSet.setBarSpacePercent(35f);
		dataSet.setColors(colors);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);
		BarData data = new BarData(xValues, dataSets);
		data.setValueTextSize(10f);
		// LargeValueFormatter shortens big values with suffixes, for example 1500 becomes 1.5k.
		data.setValueFormatter(new LargeValueFormatter());

		return data;
	}

	/**
	 * Loads the local MyClassStudent rows whose class_id equals the current child's class id from
	 * preferences, not from myChild. It then builds a new picker that reports back to
	 * onSelectResult.
	 */
	private void setMyclassStudentsWindow(ChildBean myChild) {
		myStudentsWindow = null;
		List<MyClassStudent> dbStudents = CupboardFactory.cupboard()
				.withDatabase(sqlDb)
				.query(MyClassStudent.class)
				.withSelection("class_id = ?",
						mSpUtil.getChildClassId()).list();
		myStudentsWindow = new ClassWithStudentsWindow(this, myChild,
				dbStudents, this);
	}

	@Override
	public void onSelectResult(int type, String className,
			MyClassStudent selected) {
		// Stored before onData so both callbacks pick the chart kind from it. For type 1, the
		// title and student_id are left as they were.
		this.type = type;
		// Picking a student switches to the bar charts and points both requests at that student.
		if (type != 1) {
			// 选中的是学生
			tv_title.setText(selected.student_name);
			student_id = selected.student_id;
			mChart_move.setVisibility(View.VISIBLE);
			mChart_reward.setVisibility(View.VISIBLE);
			mRadarChart_move.setVisibility(View.GONE);
			mRadarChart_reward.setVisibility(View.GONE);
		} else {
			// 选中的是班级
			mChart_move.setVisibility(View.GONE);
			mChart_reward.setVisibility(View.GONE);
			mRadarChart_move.setVisibility(View.VISIBLE);
			mRadarChart_reward.setVisibility(View.VISIBLE);
		}
		// Both reports are fetched again at once. For a class pick the requests still carry the
		// previous student_id.
		onData();
	}

	/**
	 * Styling is reapplied on every call. The Y axis labels are hidden by giving them zero size
	 * and a fully transparent colour, and the web starts at 0. Both axes animate over 1400 ms.
	 */
	private void showChart(RadarChart mChart,
			List<GrowRewardAndMoveInfo> statisticsList) {
		RadarData data = getRadarData(statisticsList);
		mChart.setDescription("");
		mChart.setRotationEnabled(false);
		mChart.setWebLineWidth(1.5f);
		mChart.setWebColor(Color.LTGRAY);
		mChart.setWebLineWidthInner(0.75f);
		mChart.setWebAlpha(100);
		mChart.setData(data);// 为图表添加数据
		mChart.invalidate();
		mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad,
				Easing.EasingOption.EaseInOutQuad);
		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(9f);
		YAxis yAxis = mChart.getYAxis();
		yAxis.setLabelCount(6, true);
		yAxis.setTextSize(0f);
		yAxis.setTextColor(Color.parseColor("#00DEDEDE"));
		yAxis.setAxisMinValue(0f);
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		mChart.animate();
	}

	/**
	 * Items with no growdata are skipped. Each x index is taken from xValues.size() - 1, so
	 * indexes stay contiguous: for items A (no growdata), B and C, B gets index 0 and C gets index
	 * 1. Each kept item adds one point to the grade set (data.grade) and one to the class set
	 * (data.cls), and both sets share the same labels.
	 */
	private RadarData getRadarData(List<GrowRewardAndMoveInfo> statisticsList) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<Entry> yValuesClass = new ArrayList<Entry>();
		for (int i = 0; i < statisticsList.size(); i++) {
			GrowData data = statisticsList.get(i).growdata;
			if (data != null) {
				xValues.add(statisticsList.get(i).desc);
				yValues.add(new Entry(NumberFormatUtil
						.getFloatFromString(data.grade), xValues.size() - 1));
				yValuesClass.add(new Entry(NumberFormatUtil
						.getFloatFromString(data.cls), xValues.size() - 1));
			}

		}
		// Red filled area for the grade values; the class set below is blue. The legend sits left
		// of the chart.
		RadarDataSet gradeSet = new RadarDataSet(yValues, "年级获奖量");
		gradeSet.setColor(Color.rgb(232, 52, 40));
		gradeSet.setDrawFilled(true);
		gradeSet.setLineWidth(2f);

		RadarDataSet classSet = new RadarDataSet(yValuesClass, "班级获奖量");
		Log.e("===", yValues.toString());
		classSet.setColor(Color.rgb(40, 167, 225));
		classSet.setDrawFilled(true);
		classSet.setLineWidth(2f);

		ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
		sets.add(gradeSet);
		sets.add(classSet);

		RadarData data = new RadarData(xValues, sets);
		data.setValueTextSize(8f);
		data.setValueFormatter(new LargeValueFormatter());

		return data;
	}

	/**
	 * "refresh_file_tree" is accepted but does nothing. "change_current_child" rebuilds the picker
	 * for the ChildBean in the extra, but it does not reload the charts or change the title or
	 * student_id.
	 */
	class TreeRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"refresh_file_tree")) {

			} else if (intent.getAction().equals(
					"change_current_child")) {
				ChildBean myChild = (ChildBean) intent
						.getSerializableExtra("change_current_child_data");
				setMyclassStudentsWindow(myChild);
			}
		}
	}
}
