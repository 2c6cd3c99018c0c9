/*
 * Shows a student's classroom evaluation statistics as a pie chart in a list header, with a paged
 * list of records below it. Each load sends two independent GET requests built from the stored
 * token, the current child id and a date filter. One is a summary that feeds showChart and
 * getPieData; the other is a paged list that feeds the adapter. The shared fields timeType and
 * page hold the current filter and the next page to fetch. Pull-refresh, a filter pick and a child
 * change each reset page to 1, clear listInfos and call both requests, while load-more calls only
 * the list request.
 */
package com.telvetra.app.qlearn.student.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.NumberFormatUtil;
import com.telvetra.app.qlearn.adapter.ClassRoomCommentStatisticsAdapter;
import com.telvetra.app.qlearn.modles.ClassRoomCommentStatisticsEntity;
import com.telvetra.app.qlearn.modles.StatisticsInfo;
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.widget.ClubWindow;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课堂评价统计
 *
 */
public class ClassRoomCommentStatisticsActivity extends BaseStudentActivity
        implements View.OnClickListener, ClubWindow.ClickClubWindowListener, XListView.IXListViewListener {

    private List<ClassRoomCommentStatisticsEntity> statisticsList = new ArrayList<ClassRoomCommentStatisticsEntity>();
    private PieChart mPieChart; //饼图
    private XListView mList;
    private ClassRoomCommentStatisticsAdapter adapter;
    private ClubWindow filterWindow = null;
    /**
     * Filter sent as the "date" parameter of both requests; it is replaced by the type name picked
     * in the filter window.
     */
    private String timeType = "all";
    /**
     * Number of the next list page to request; it starts at 1 and only the list callback moves it
     * forward.
     */
    private int page = 1;
    private TextView tv_title;
    private String selectChildId;
    private ArrayList<StatisticsListInfo> listInfos = new ArrayList<>();

    @Override
    protected void onInit() {
        super.onInit();
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The header holding the pie chart is inflated on its own and added to the list, so the
        // chart scrolls with the records.
        View ll_head = getLayoutInflater().inflate(R.layout.head_class_comment,
                null);
        ImageView commentStatistics = (ImageView) findViewById(R.id.comment_statistics);
        commentStatistics.setOnClickListener(this);
        mPieChart = (PieChart) ll_head.findViewById(R.id.statistics_piechart);

        mList = (XListView) findViewById(R.id.list);
        tv_title.setText(currentChildName + "课堂评价");

        mList.addHeaderView(ll_head);
        // Load-more stays off until a full first page arrives.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);

        adapter = new ClassRoomCommentStatisticsAdapter(mContext, listInfos);
        mList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_classromm_comment_statistics);

    }

    @Override
    protected void onData() {
        getStatisticsData(timeType);
        getStatisticsLists(timeType);

    }

    private void getStatisticsLists(String date) {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("student_id", mSpUtil.getCurrentChildId());
        sendMap.put("date", date);
        sendMap.put("page", page);
        String requestUrl = ParamsUtils.buildParams("student/evaluate/list_evaluateStatisticalForStudent/", sendMap);
        MyAsyncHttp.get(mContext, requestUrl,
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        // Both pull indicators are stopped and load-more is switched off on every
                        // response, success or not, so a failed request leaves the list idle.
                        mList.stopLoadMore();
                        mList.stopRefresh();
                        mList.setPullLoadEnable(false);
                        if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ArrayList<StatisticsListInfo> pageInfos = ResponseUtils.getStatisticsListInfos(mContext, result);
                            if (pageInfos != null) {
                                // Later pages are appended to the list the adapter already holds,
                                // while page 1 replaces listInfos and binds a new adapter to it.
                                if (page != 1) {
                                    for (StatisticsListInfo statisticsListInfo : pageInfos
                                        ) {
                                        listInfos.add(statisticsListInfo);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    listInfos = pageInfos;
                                    if (adapter != null) {
                                        adapter = null;
                                    }
                                    adapter = new ClassRoomCommentStatisticsAdapter(mContext, listInfos);
                                    mList.setAdapter(adapter);

                                }
                                // A page shorter than 10 items is taken as the last one. For
                                // example, 10 items on page 1 move page to 2 and turn load-more
                                // on; if page 2 then brings 4, they are appended, load-more goes
                                // off and page stays at 2.
                                if (pageInfos.size() < 10) {
                                    mList.setPullLoadEnable(false);
                                } else {
                                    page++;
                                    mList.setPullLoadEnable(true);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
        );
    }

    private void getStatisticsData(String date) {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("student_id", mSpUtil.getCurrentChildId());
        sendMap.put("date", date);
        String requestUrl = ParamsUtils.buildParams("student/evaluate/evaluateStatisticalForStudent/", sendMap);
        MyAsyncHttp.get(mContext, requestUrl,
                new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                        if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            Log.e("===", result);
                            ArrayList<StatisticsInfo> infos = ResponseUtils.getStatisticsInfos(mContext, result);
                            // Each successful summary response replaces the chart's data.
                            showChart(mPieChart, infos);
                        }
                    }
                }
        );
    }

    private void showChart(PieChart pieChart, List<StatisticsInfo> statisticsInfos) {
        pieChart.setHoleColorTransparent(true);

        PieData mPieData = getPieData(statisticsInfos);
        // A hole radius of 0 with the hole enabled makes the slices meet at the centre, so the
        // chart is drawn as a full pie.
        pieChart.setHoleRadius(0);
        pieChart.setTransparentCircleRadius(0);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(false);
        pieChart.setDrawHoleEnabled(true);
        // The start angle is fixed at 90 degrees and user rotation is turned off, so the slices
        // keep one fixed position.
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(false);
        // display percentage values
        pieChart.setUsePercentValues(true);
        pieChart.setNoDataTextDescription("There is no data");

        pieChart.setData(mPieData);

        Legend mLegend = pieChart.getLegend(); //设置比例图
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);  //左边显示
        mLegend.setTextColor(getResources().getColor(R.color.chart_title_color));//设置颜色
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        // Both axes animate over 1000 ms each time new data is set.
        pieChart.animateXY(1000, 1000);  //设置动画
    }

    private PieData getPieData(List<StatisticsInfo> statisticsList) {
        //xVals用来表示每个饼块上的内容
        ArrayList<String> xValues = new ArrayList<String>();

        //yVals用来表示封装每个饼块的实际数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // 跳过数量为 "0" 的项
        for(int i=0;i< statisticsList.size();i++){
            // Only counts equal to the exact string "0" are skipped, so empty categories get no
            // slice. The entry index is the position of its title in xValues.
            if(!"0".equals(statisticsList.get(i).count)) {
                xValues.add(statisticsList.get(i).title);
                yValues.add(new Entry(NumberFormatUtil.getFloatFromString(statisticsList.get(i).count),xValues.size() - 1));
            }
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        // A gap between slices is drawn only when there are at least two, so a lone slice is an
        // unbroken circle.
        if(yValues.size()>1){
            pieDataSet.setSliceSpace(5f);

        }else{
            pieDataSet.setSliceSpace(0f);
        }
        // Five colours are given out in slice order. MPAndroidChart picks a slice's colour by its
        // index modulo the list size, so a sixth slice reuses the first colour.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(37, 197, 85));
        colors.add(Color.rgb(79, 61, 150));
        colors.add(Color.rgb(147,255,255));
        colors.add(Color.rgb(255,128,192));
        colors.add(Color.rgb(255,146,36));

        pieDataSet.setColors(colors);

        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        // Converts 5 dp to pixels for how far a tapped slice moves out. For example, densityDpi
        // 320 gives 5 * (320 / 160) = 10 px.
        float pxValue = (5 *(mDisplayMetrics.densityDpi / 160f));
        pieDataSet.setSelectionShift(pxValue);

        PieData pieData = new PieData(xValues, pieDataSet);
        // With percent values on, each label shows the slice's share of the total; for example,
        // counts 3 and 1 show as 75% and 25%.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(10f);
        pieData.setValueTextColor(getResources().getColor(R.color.statis_text_color));

        return pieData;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_title:
                showChildrenWindow(v);
                break;
            case R.id.comment_statistics:
                // The filter window is built on the first tap and reused after that. It is given
                // this activity as its listener, so a selection arrives in
                // onClickClubWindowListener.
                if (filterWindow == null) {
                    filterWindow = new ClubWindow(this, this);
                }
                //显示window
                filterWindow.showPopupWindow(v);

                break;
            default:
                break;
        }
    }

    public void onBack(View v) {
        this.finish();
    }

    @Override
    public void onClickClubWindowListener(int time, String typeName) {
        // A new filter restarts paging at page 1, and the chosen type name is kept in timeType so
        // later refreshes and load-more use the same filter.
        page = 1;
        listInfos.clear();
        timeType = typeName;
        getStatisticsData(typeName);
        getStatisticsLists(typeName);

    }

    @Override
    public void onRefresh() {
        // listInfos is cleared in place, so the list bound to the adapter empties at once and
        // stays empty until the page 1 response replaces it.
        page = 1;
        listInfos.clear();
        getStatisticsData(timeType);
        getStatisticsLists(timeType);
    }

    @Override
    public void onLoadMore() {
        // Requests the page number left by the last full page; the summary chart is not reloaded.
        getStatisticsLists(timeType);
    }

    @Override
    protected void onChoiceChildResult(ChildBean myChild) {
        selectChildId = myChild.child_id;
        // 换了孩子，从第一页重新加载
        page = 1;
        listInfos.clear();
        // The title is rebuilt from currentChildName as it stands at this point, then both
        // requests run again for the new child.
        tv_title.setText(currentChildName + "课堂评价");
        getStatisticsData(timeType);
        getStatisticsLists(timeType);
    }
}
