/*
 * Shows a student's award statistics (uiType 0) or activity statistics (any other value in the
 * requests) as a bar chart in a list header, with a paged list of records below it. Once the view
 * exists, the chart axes are set up first, and then two separate GET requests go out: one for the
 * chart totals and one for a page of records. Both carry the token and school, grade, class and
 * student ids from mSpUtil. Pull-to-refresh resets the page to 1 and repeats both requests, while
 * load-more repeats only the list request. The infos list is shared by the adapter, the paging
 * callback and the arrow handler.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.adapter.RewardsAndMovableAdapter;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.publish.RecordDetailActivity;
import com.telvetra.app.qlearn.student.BaseChildFragment;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 学生获奖和活动统计
 *
 */
public class RewardsAndMovableFragment extends BaseChildFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, RewardsAndMovableAdapter.OnNextArrow {

    public static final String REQUEST_REFRSH_CODE = "refrsh_order_list";

    private RewardsAndMovableAdapter adapter;
    private BarChart mChart;
    private XListView mListview;
    protected int uiType = 0;// 0：获奖 1：活动
    private TextView mTv_title;
    private TextView mTv_des_title;
    private ImageView iv_type;
    /**
     * Next page to request. It starts at 1 and advances only after a full page arrives. Resetting
     * it to 1 makes the next response replace the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Backing list for the adapter. A first-page response swaps in a new list object, so any
     * adapter built on the old list must be replaced.
     */
    private List<RecordDetailBean> infos = new ArrayList<RecordDetailBean>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply the "type" argument; it selects the endpoints, icon and titles.
        uiType = getArguments().getInt("type");
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params from XML are not applied. The
        // lint warning about this is suppressed above.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_rewardsandmovable, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title view is looked up in the host activity's layout, not in this fragment's, so
        // the activity must provide tv_title.
        mTv_title = (TextView) getActivity().findViewById(R.id.tv_title);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.head_reword_move, null);
        mChart = (BarChart) headView.findViewById(R.id.barchart);
        iv_type = (ImageView) headView.findViewById(R.id.reword_iv);
        mTv_des_title = (TextView) headView.findViewById(R.id.tv_statis_title);
        // Only 0 and 1 set an icon and titles. Any other value leaves them as the layouts define
        // them, yet it still loads the activity endpoints.
        if (uiType == 0) {
            iv_type.setImageResource(R.drawable.icon_reword);
            mTv_des_title.setText("获奖统计");
            mTv_title.setText("获奖统计");
        } else if (uiType == 1) {
            iv_type.setImageResource(R.drawable.icon_move);
            mTv_des_title.setText("活动统计");
            mTv_title.setText("活动统计");
        }


        mListview = (XListView) view.findViewById(R.id.reword_lv);
        // The chart header scrolls with the list as its first row.
        mListview.addHeaderView(headView);
        // Load-more stays off until a response shows that another page may exist.
        mListview.setPullLoadEnable(false);
        mListview.setPullRefreshEnable(true);
        adapter = new RewardsAndMovableAdapter(mActivity, infos);
        adapter.setOnNextArrow(this);
        mListview.setAdapter(adapter);
        mListview.setOnItemClickListener(this);
        mListview.setXListViewListener(this);
        // The axes are configured before the requests go out, so a chart response always meets a
        // prepared chart.
        initChart();
        loadData();
    }


    private void loadData() {
        getChartData();
        getListData();
    }

    private void getListData() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("school_id", mSpUtil.getChildSchoolId());
        sendMap.put("grade_id", mSpUtil.getChildGradeId());
        sendMap.put("class_manager_id", mSpUtil.getChildClassId());
        sendMap.put("student_id", mSpUtil.getCurrentChildId());

        // Only the list request is paged; the chart request sends the same ids without a page.
        sendMap.put("page", page);

        String requestUrl = "";
        if (uiType == 0) {
            requestUrl = ParamsUtils.buildParams("student/growtree/praiseAnalysisDetailForStudent/", sendMap);
        } else {
            requestUrl = ParamsUtils.buildParams("student/growtree/activityAnalysisDetailForStudent/", sendMap);
        }

        MyAsyncHttp.get(mActivity, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                // The pull indicators are stopped, and load-more is disabled, on every result,
                // failures included. A failed load therefore ends the spinner and blocks further
                // paging until a refresh succeeds.
                mListview.stopLoadMore();
                mListview.stopRefresh();
                mListview.setPullLoadEnable(false);
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    ArrayList<RecordDetailBean> pageRecords = ResponseUtils.getRecordListDetails(mActivity, result);
                    if (pageRecords != null) {
                        // Later pages are appended to the existing list, and the current adapter
                        // is notified.
                        if (page != 1) {
                            for (RecordDetailBean recordDetailBean : pageRecords) {
                                infos.add(recordDetailBean);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Page 1 replaces the list object itself, so a new adapter is built
                            // around it and the arrow listener is set again.
                            infos = pageRecords;
                            if (adapter != null) {
                                adapter = null;
                            }
                            adapter = new RewardsAndMovableAdapter(mActivity, infos);
                            adapter.setOnNextArrow(RewardsAndMovableFragment.this);
                            mListview.setAdapter(adapter);
                        }
                        // A page of 10 or more is taken to mean more may follow. For example, page
                        // 1 returns 10 records, so page becomes 2 and load-more turns on. Page 2
                        // then returns 4, so load-more stays off and page stays 2.
                        if (pageRecords.size() >= 10) {
                            mListview.setPullLoadEnable(true);
                            page++;
                        } else {
                            mListview.setPullLoadEnable(false);
                        }

                        // The icon is only ever shown here, never hidden, so it stays visible
                        // after a later empty refresh.
                        if (infos.size() > 0) {
                            iv_type.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }
        });
    }

    private void getChartData() {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("school_id", mSpUtil.getChildSchoolId());
        sendMap.put("grade_id", mSpUtil.getChildGradeId());
        sendMap.put("class_manager_id", mSpUtil.getChildClassId());
        sendMap.put("student_id", mSpUtil.getCurrentChildId());
        String requestUrl = "";
        if (uiType == 0) {
            requestUrl = ParamsUtils.buildParams("student/growtree/praiseAnalysisForStudent/", sendMap);
        } else {
            requestUrl = ParamsUtils.buildParams("student/growtree/activityAnalysisForStudent/", sendMap);
        }
        MyAsyncHttp.get(mActivity, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                // Failed or unparsable chart responses are ignored, and the previous chart stays
                // on screen.
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    Log.e("===", result);
                    ArrayList<GrowRewardAndMoveInfo> statistics = ResponseUtils.getGrowStatisticsInfos(mActivity, result);
                    if (statistics != null) {
                        showChart(mChart, statistics);
                    }
                }
            }
        });

    }

    private void initChart() {

        // The chart is display-only: touch is off, so there is no tapping, dragging or zooming.
        mChart.setTouchEnabled(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        mChart.setMaxVisibleValueCount(60);

        // 禁止2根手指缩放
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(mActivity.getResources().getColor(R.color.statis_reword_color));
        xAxis.setTextSize(12f);

        YAxis leftAxis = mChart.getAxisLeft();
        // These are the initial axis bounds of 0 to 10 with 5 evenly forced labels. showChart
        // later overrides the label count and maximum once data arrives.
        leftAxis.setLabelCount(5, true);
        leftAxis.setAxisMaxValue(10f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(mActivity.getResources().getColor(R.color.statis_reword_color));
        leftAxis.setTextSize(12f);
        leftAxis.setValueFormatter(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Labels are cast to int, which truncates toward zero, so a tick at 2.5 prints as
                // "2".
                return new StringBuilder().append((int) value).toString();
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis carries labels, and with a single unnamed data set the legend would
        // add nothing.
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    private void showChart(BarChart mBarChart, ArrayList<GrowRewardAndMoveInfo> statisticsList) {

        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        ArrayList<Float> y = new ArrayList<Float>();
        for (int i = 0; i < statisticsList.size(); i++) {
            xValues.add(statisticsList.get(i).desc);
            // Each bar's x index is its position in the response, which matches the label added at
            // the same index in xValues.
            yValues.add(new BarEntry(NumberFormatUtil.getFloatFromString(statisticsList.get(i).data), i));
            // These values are copied into a separate list so they can be sorted to find the
            // maximum without reordering the bars.
            y.add(NumberFormatUtil.getFloatFromString(statisticsList.get(i).data));

        }
        Collections.sort(y);

        YAxis leftAxis = mChart.getAxisLeft();

        // 无数据时按最小刻度处理
        float maxValue = y.isEmpty() ? 0f : y.get(y.size() - 1);

        // Small totals keep a fixed 0 to 10 scale with 6 forced labels (0, 2, 4, 6, 8, 10).
        // Otherwise the top is the largest value itself. For example, values 3, 14 and 7 sort to
        // [3, 7, 14], so the axis runs from 0 to 14 with up to 8 unforced labels.
        if (maxValue < 10) {
            maxValue = 10;
            leftAxis.setLabelCount(6, true);
        } else {
            leftAxis.setLabelCount(8, false);
        }
        leftAxis.setAxisMaxValue(maxValue);
        // These five colors are applied to the bars in order and repeat from the first color when
        // there are more than five bars.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(89, 115, 173));
        colors.add(Color.rgb(49, 223, 187));
        colors.add(Color.rgb(135, 179, 78));
        colors.add(Color.rgb(44, 158, 137));
        colors.add(Color.rgb(237, 149, 63));


        BarDataSet dataSet = new BarDataSet(yValues, "");
        // 35 percent of each bar slot is left as the gap between bars.
        dataSet.setBarSpacePercent(35f);


        dataSet.setColors(colors);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);

        BarData data = new BarData(xValues, dataSets);
        data.setValueTextSize(10f);
        // The values drawn above the bars use LargeValueFormatter, which abbreviates large
        // numbers, so 1500 shows as "1.5k".
        data.setValueFormatter(new LargeValueFormatter());
        mChart.setData(data);
        mChart.invalidate();
    }

    @Override
    protected void onChoiceChildResult(ChildBean myChild) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Resetting the page before the list request makes its response replace the list rather
        // than append to it.
        page = 1;
        getChartData();
        getListData();
    }

    @Override
    public void onLoadMore() {
        // This reuses the page number that the last full-page response already advanced.
        getListData();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onNextArrowClick(int position) {
        if (infos != null) {
            // The position is used directly as an index into infos, so it must match the adapter's
            // own row index and not the list row that includes the header.
            RecordDetailBean bean = infos.get(position);
            if (bean != null) {
                Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                // Only the record id is passed on; RecordDetailActivity reads it as "record_id".
                intent.putExtra("record_id", bean.id);
                startActivity(intent);
            }
        }
    }
}
