/*
 * Shows the student's system notices as a paged list, fetched from the server, with
 * pull-to-refresh and load-more, and lets the user open, delete, copy or share an entry. onData
 * makes the first request. onRefresh resets page to 1 and onLoadMore keeps the current page, and
 * both go through loadingServiceDatas, which either replaces the list and adapter (page 1) or
 * appends to them. The index of the clicked row is remembered so the bean returned by the detail
 * screen can replace that entry. When the screen was opened with the isNotification extra, closing
 * it starts MenuActivity.
 */
package com.telvetra.app.qlearn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvetra.app.im.widget.HomeWkDialog;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.NoticeAdapter;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message通知中的 系统通知信息
 * 
 */
public class SystemNoticeActivity extends BaseFragmentActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		HomeWkDialog.OnClickMenuListener, NoticeAdapter.OnHomeWorkListener {

	private HomeWkDialog myDialog = null;
	private XListView mListview;
	/**
	 * Next page to request. It starts at 1, moves forward only after a full page of 10 arrives,
	 * and onRefresh resets it to 1.
	 */
	private int page = 1;
	private List<NoticeBean> myNoticeLists = new ArrayList<NoticeBean>();
	private NoticeAdapter mAdapter = null;
	private ShareDialog shareDialog;
	private boolean isNotification;
	// 请求码
	public static final int REQUEST_REFRESH_CODE=10010;
	/**
	 * Index into myNoticeLists of the notice last opened for details. It is -1 until an item is
	 * clicked, and onActivityResult ignores results while it is -1.
	 */
	private int lastClickposition=-1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_homework);
	}

	@Override
	protected void onInit() {
		((TextView) findViewById(R.id.myHome_title)).setText("通知");
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Load-more stays off until a response returns a full page.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		mListview.setOnItemClickListener(this);

	}

	@Override
	protected void onData() {
		// Read once here and checked again in onDestroy.
		isNotification=getIntent().getBooleanExtra("isNotification", false);
		showLoading();
		loadingServiceDatas();

	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * 获取网络数据
	 */
	private void loadingServiceDatas() {
		if (NetWorkUtils.isNetworkAvailable(SystemNoticeActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("page", page);

			String requestUrl = ParamsUtils.buildParams(
					"student/message/listMessageForStudent/", sendMap);
			MyAsyncHttp.get(SystemNoticeActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// Stops the refresh and load-more indicators on every response,
							// whether it succeeded or failed.
							onLoadView();
							hideLoading();
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<NoticeBean> getLists = ResponseUtils
										.getMyNoticeLists(mContext, result);
								// An empty or unparsed page leaves the list, page and load-more
								// state as they were.
								if (null != getLists && getLists.size() > 0) {
									if (page != 1) {
										for (NoticeBean item : getLists) {
											myNoticeLists.add(item);
										}
										mAdapter.notifyDataSetChanged();
									} else {
										// For page 1 the old entries are dropped and a new adapter
										// is built around getLists, because myNoticeLists now
										// refers to that new list object.
										myNoticeLists.clear();
										myNoticeLists = getLists;
										if (mAdapter != null) {
											mAdapter = null;
										}

										mAdapter = new NoticeAdapter(
												mContext, myNoticeLists, SystemNoticeActivity.this);
										mListview.setAdapter(mAdapter);
									}

									// Fewer than 10 items marks the last page, so load-more is
									// turned off. With exactly 10, for example page 1 returning 10
									// items, page becomes 2 and the next onLoadMore fetches it.
									if (getLists.size() < 10) {
										mListview.setPullLoadEnable(false);
									} else {
										mListview.setPullLoadEnable(true);
										++page;
									}
								}
							}
						}
					});
		} else {
			// Without a network no request is made; the list indicators are reset and a toast is
			// shown.
			onLoadView();
			hideLoading();
			ShowToast.showShort(SystemNoticeActivity.this, R.string.net_break);
		}

	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");

	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingServiceDatas();
	}

	@Override
	public void onLoadMore() {
		// Requests the current page value, which the last full response already moved forward.
		loadingServiceDatas();
	}

	/**
	 * 接收通知详情界面返回的信息
	 */
	@Override
	protected void onActivityResult(int reqest, int result, Intent intent) {
		super.onActivityResult(reqest, result, intent);
		
		if (reqest == REQUEST_REFRESH_CODE && intent != null) {
			if (intent == null) {
				return;
			}
			NoticeBean bean= (NoticeBean) intent.getSerializableExtra("bean");
			// Nothing is replaced unless an item was opened and the detail screen returned a bean.
			if(lastClickposition==-1||bean==null){
				return;
			}
			myNoticeLists.set(lastClickposition, bean);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 进入通知详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Intent intent = new Intent(this, NoticeDetailsActivity.class);
		// Row positions here are one ahead of myNoticeLists, so position - 1 maps the clicked row
		// to its notice.
		intent.putExtra("notice_msg_id", myNoticeLists.get(position - 1).id);
		intent.putExtra("notice_msg_infos", myNoticeLists.get(position - 1));
		this.startActivityForResult(intent, REQUEST_REFRESH_CODE);
		lastClickposition=position - 1;
	}

	// 处理删除\复制事件
	@Override
	public void onClickMenu(int code, final int position) {
		// Menu codes: 1 deletes, 2 copies the content to the clipboard, 3 shares the title; any
		// other code does nothing.
		if (code == 1) {
			deleteNotice(position);
		} else if (code == 2) {// 复制通知内容
			AppUtils.copy(myNoticeLists.get(position).content, this);
			showToast("已复制到剪贴板");
		}else if (code == 3) {//分享
			// A new dialog for each share: its handlers keep the title they were built with.
			shareDialog = new ShareDialog(this, myNoticeLists.get(position).title, "http://www.school-share.example");
			shareDialog.showShareDialog();
		}
	}

	@Override
	public void onClickMenu(View v, int position) {
		// This view-based menu callback deletes the notice at position.
		deleteNotice(position);
	}
	
	@Override
	protected void onDestroy() {
		// When the screen was opened from a notification, closing it starts MenuActivity with
		// FLAG_ACTIVITY_CLEAR_TOP.
		if(isNotification){
			Log.e("===","打开通知");
			Intent intent=new Intent();
			intent.setClass(this, MenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
		super.onDestroy();
	}
	

	/**
	 * 删除通知
	 */
	private void deleteNotice(final int position) {
		// The loading indicator is hidden in the callback whatever the result. On failure the list
		// is left unchanged and no message is shown.
		showLoading();
		final NoticeBean bean = myNoticeLists.get(position);
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("message_id", bean.id);
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		String requestUrl = ParamsUtils
				.buildParams("student/message/del_message_for_student/", sendMap);
		MyAsyncHttp.get(SystemNoticeActivity.this, requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						Log.e("===", result);
						hideLoading();
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							// Removes the notice captured when the delete was requested, and only
							// after the server reports success.
							myNoticeLists.remove(bean);
							if(mAdapter!=null){
								mAdapter.notifyDataSetChanged();
							}
							Toast.makeText(mContext, "删除成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}
}
