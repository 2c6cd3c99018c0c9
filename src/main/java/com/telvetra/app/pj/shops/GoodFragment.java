/*
 * Shows one paged list of orders for one of two order kinds, picked by uiType, and keeps that list
 * in step with the server and with broadcasts. The type comes from the constructor and is read
 * back from the arguments in onCreate, which also registers RefreshReceiver; onDestroy unregisters
 * it. onViewCreated wires the XListView and starts the first load. Refresh and load-more set page
 * and call loadingData, whose callback passes the parsed orders to showList to replace or extend
 * dataList. MineOrderAdapter row buttons call back into onDuiHuan and onDelete, and onDelete
 * confirms in a dialog before loadingDelete asks the server and drops the row.
 */
package com.telvetra.app.pj.shops;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.student.BaseFragment;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人订单界面
 */

public class GoodFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener,MineOrderAdapter.onPayDeleteListener{

    /**
     * 0 selects the first order kind and any other value the second, both for the request's type
     * parameter and for which ResponseUtils parser runs.
     */
    protected int uiType = 0;

    //下拉刷新
    private XListView mListview;

    /**
     * 1-based page number sent with each list request; page 1 replaces the list, higher pages are
     * appended to it.
     */
    private int page=1;
    //适配器
    private MineOrderAdapter mAdapter;
    //订单列表
    private List<OrderBean> dataList;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, both on mActivity, so the
     * two calls pair up.
     */
    private RefreshReceiver receiver;//接收退货状态变更

    /**
     * Used when the system recreates the fragment; uiType then comes from the arguments read in
     * onCreate, or stays 0 when there are none.
     */
    public GoodFragment(){
    }

    /**
     * Sets uiType directly as well, so the field is right even before onCreate runs.
     */
    public GoodFragment(int type){
        uiType = type;
        // Kept in the arguments, which the system hands back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the field, so a recreated instance gets the type given to the first
        // constructor; getInt yields 0 when the key is missing.
        if (getArguments() != null){
            uiType = getArguments().getInt("type");
        }
        //注册刷新广播
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the Back_Goods action, which marks one line of one order as having a
        // return applied for.
        receiver = new RefreshReceiver();
        //修改订单列表项里属性
        intentFilter.addAction("Back_Goods");
        //注册
        mActivity.registerReceiver(receiver, intentFilter);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_good_order,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (uiType != 0){
        }

        mListview=(XListView)view.findViewById(R.id.listview);
        mListview.setXListViewListener(this);
        mListview.setPullRefreshEnable(true);

        // Uses the current page, which is 1 on first creation.
        loadData();
    }

    private void loadData(){
        loadingData();
    }

    /**
     * Builds a GET URL carrying the token, page and a type of 0 or 1 derived from uiType, then
     * sends it. The callback stops both list indicators before checking the result, so they stop
     * on failure as well.
     */
    private void loadingData(){
        HashMap<String,Object> getMap = new HashMap<String, Object>();
        getMap.put("token",mSpUtil.getToken());
        getMap.put("page",page);
        if (uiType == 0){
            getMap.put("type",0);
        }else {
            getMap.put("type",1);
        }

        String requestUrl = ParamsUtils.buildParams("goods/dingdan/list_dingdan/", getMap);

        MyAsyncHttp.get(mActivity, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                mListview.stopRefresh();
                mListview.stopLoadMore();
                mListview.setRefreshTime("刚刚");
                // On any other result code the list already shown is left as it is.
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
                    ArrayList<OrderBean> orders;
                    // The parser matches the order kind; a null result leaves the list unchanged.
                    if (uiType == 0) {
                        orders = ResponseUtils.getOrderList(mActivity, result);
                    }else {
                        orders = ResponseUtils.getXuniOrderList(mActivity, result);
                    }
                    Log.e("===",(orders == null ? 0 : orders.size())+"temp");
                    if (orders != null){
                        showList(orders);
                    }
                }
            }
        });
    }

    /**
     * A page with fewer than 10 orders is taken as the last one and turns load-more off, e.g. 7
     * orders turn it off and 10 keep it on. Page 1 swaps in the new list and a new adapter; later
     * pages append to dataList and notify the existing adapter.
     */
    private void showList(List<OrderBean> getList){
        if (getList.size() < 10){
            mListview.setPullLoadEnable(false);
        }else {
            mListview.setPullLoadEnable(true);
        }
        // Appending relies on an earlier page 1 having set dataList and mAdapter.
        if (page != 1){
            for (OrderBean item : getList ){
                dataList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        }else {
            // The returned list itself becomes dataList, so later appends and removals change that
            // same object, which the adapter also holds.
            dataList = getList;
            if (mAdapter != null){
                mAdapter = null;
            }
            mAdapter = new MineOrderAdapter(mActivity,dataList);
            // Makes this fragment receive the row buttons' onPay, onDelete and onDuiHuan calls.
            mAdapter.setCheckListener(this);
            mListview.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at the first page, which makes showList replace the whole list.
        page=1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // Page is advanced before the request, e.g. after pages 1 and 2 are shown the next request
        // asks for page 3.
        page++;
        loadingData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in onCreate on the
        // same activity.
        mActivity.unregisterReceiver(receiver);
        super.onDestroy();

    }

    @Override
    public void onPay(int position) {

    }

    /**
     * Opens OrderIdActivity for the order at that position, passing its getDingdanhao value as
     * orderId, its getZongji value as a string in payMoney, and a type of 0 or 1 from uiType.
     */
    @Override
    public void onDuiHuan(int position) {
        Intent intent = new Intent(mActivity, OrderIdActivity.class);
        intent.putExtra("orderId",dataList.get(position).getDingdanhao());
        intent.putExtra("payMoney",dataList.get(position).getZongji()+"");

        if (uiType == 0){
            intent.putExtra("type",0);
        }else {
            intent.putExtra("type",1);
        }
        startActivity(intent);
    }

    /**
     * Cancel just closes the warning dialog. Confirm turns the same dialog into a progress view
     * that cannot be cancelled and hands it to loadingDelete, which dismisses it when done.
     */
    @Override
    public void onDelete(final int position) {

        new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
        .setTitleText("确定要删除该条订单吗")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog mDialog) {
                        mDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog mDialog) {
                        // Colours the progress bar shown once the dialog switches to PROGRESS_TYPE
                        // below.
                        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));

                        mDialog.setTitleText("正在删除")
                                .showCancelButton(false)
                                .setCancelable(false);
                        mDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        loadingDelete(position,mDialog);
                    }
                })
                .show();

    }

    /**
     * Sends the delete for the dingdan_id of the order at the given position and dismisses the
     * dialog whatever the result code. The position was captured when the dialog was confirmed, so
     * the row removed is the one at that index when the response arrives.
     */
    protected void loadingDelete(final int position, final SweetAlertDialog mDialog) {
        // No request is sent when there is no network; the dialog goes and the row stays.
        if (NetWorkUtils.isNetworkAvailable(mActivity)){

            HashMap<String, Object> sendMap = new HashMap<String, Object>();

            sendMap.put("token", mSpUtil.getToken());
            sendMap.put("dingdan_id", dataList.get(position).getDingdan_id());
            String requestApi = ParamsUtils.buildParams("goods/dingdan/delete_dingdan/", sendMap);

            MyAsyncHttp.get(mActivity, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                    mDialog.dismissWithAnimation();
                    // The row at the captured position is removed once the server has deleted it.
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
                        dataList.remove(position);
                        if (mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }else {
            mDialog.dismissWithAnimation();
            ShowToast.showShort(mActivity, R.string.net_break);
        }
    }

    /**
     * Handles Back_Goods broadcasts: position indexes a line in the order's getDingdan_mx list and
     * parrentPos indexes the order in dataList. A missing extra reads as -1, and then the
     * broadcast is ignored.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null){
                if(action.equals("Back_Goods")){

                    int position = intent.getIntExtra("position", -1);
                    int parrentPos = intent.getIntExtra("parrentPos", -1);

                    if (position != -1 && parrentPos != -1){

                        //标记为已申请退货
                        dataList.get(parrentPos).getDingdan_mx().get(position).setTuihuo_zhuangtai("1");
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }
        }
    }
}
