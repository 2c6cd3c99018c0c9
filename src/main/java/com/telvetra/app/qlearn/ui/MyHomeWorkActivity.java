/*
 * Shows the current child's class homework as a pull-to-refresh list that is fetched from the
 * server one page at a time. A header row opens a statistics screen. onInit wires up the list and
 * the header. onData reads the notification flag and loads the first page. The homewks list is
 * shared by the adapter, item and photo clicks, detail-screen results and deletion. Item clicks
 * subtract 2 from the list position to step over two leading rows, one of which is the header
 * added in onInit.
 */
package com.telvetra.app.qlearn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.HomeWorkAdapter;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkFile;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.HomeWorkStatisticActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的班级作业
 */
public class MyHomeWorkActivity extends BaseFragmentActivity implements
		XListView.IXListViewListener, HomeWorkAdapter.OnHomeWorkListener, AdapterView.OnItemClickListener {
	/**
	 * Request code for the detail screen; onActivityResult acts only on results that carry it.
	 */
	public static final int UPDATE_HOMEWORK_BEANS=10005;
	private XListView mListview;
	private HomeWorkAdapter mAdapter = null;

	/**
	 * Backing list for the adapter; a first-page load replaces the whole object, so the adapter is
	 * rebuilt in that case.
	 */
	private List<HomeWorkBean> homewks = new ArrayList<HomeWorkBean>();

	/**
	 * Next page to request; while it is 1, a successful reply replaces the list instead of
	 * appending to it.
	 */
	private int page = 1;// 第一页数据
	/**
	 * Read from the launching intent; when true, onDestroy starts MenuActivity.
	 */
	private boolean isNotification;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_homework);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Load-more stays off until a reply fills a whole page.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(true);
		mListview.setOnItemClickListener(this);

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.header_view_homework, null);
		mListview.addHeaderView(headerView);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(HomeWorkStatisticActivity.class);
			}
		});

	}

	@Override
	protected void onData() {
		isNotification = getIntent().getBooleanExtra("isNotification", false);
		showLoading();
		loadingServiceDatas();

	}

	/**
	 * 回退事件处理
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * 加载网络数据
	 */
	private void loadingServiceDatas() {

		// With no network, page is left unchanged, the list's indicators are stopped and a toast
		// is shown.
		if (NetWorkUtils.isNetworkAvailable(MyHomeWorkActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams(
					"student/classjob/listClassJobForStudent/", sendMap);

			MyAsyncHttp.get(MyHomeWorkActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// Indicators stop whatever the result; a failed or empty reply leaves
							// both the list and page as they were.
							onLoadView();
							hideLoading();
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<HomeWorkBean> getLists = ResponseUtils
										.getMyHomeworkLists(mContext, result);
								if (getLists != null && getLists.size() > 0) {
									if (page != 1) {
										/**
										 * 加载更多
										 */
										for (HomeWorkBean item : getLists) {
											homewks.add(item);
										}
										mAdapter.notifyDataSetChanged();
									} else {
										// The old list is emptied and then swapped for the parsed
										// one, so the new adapter wraps getLists itself.
										homewks.clear();
										homewks = getLists;
										if (mAdapter != null) {
											mAdapter = null;
										}
										mAdapter = new HomeWorkAdapter(mContext,homewks,MyHomeWorkActivity.this);
										mListview.setAdapter(mAdapter);
									}
									// A reply with fewer than 10 items is taken as the last page.
									// Example: page 1 returns 10 items, so load-more turns on and
									// page becomes 2; a later reply of 4 items is appended,
									// load-more turns off and page stays 2.
									if (getLists.size() < 10) {
										mListview.setPullLoadEnable(false);
									} else {
										mListview.setPullLoadEnable(true);
										page++;
									}
								}
							}
						}
					});
		} else {
			onLoadView();
			hideLoading();
			ShowToast.showShort(MyHomeWorkActivity.this, R.string.net_break);
		}
	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 sends the reply down the replace branch.
		page = 1;
		loadingServiceDatas();
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last full reply advanced to.
		loadingServiceDatas();
	}

	@Override
	public void onClickPhoto(int parentPosition, int sonPosition) {
		List<String> bigUrls = new ArrayList<String>();
		// Collects one large image URL per file of the tapped homework; with no files, the viewer
		// is not opened.
		for (HomeWorkFile info : homewks.get(parentPosition).classJobFiles) {
			bigUrls.add(info.fileurlInfo.fileurl_03);
		}
		if (bigUrls.size() > 0) {
			Intent intent = new Intent(MyHomeWorkActivity.this,
					ScanPictureActivity.class);
			// The cast holds because bigUrls was created as an ArrayList; sonPosition becomes the
			// viewer's starting image.
			intent.putExtra("image_urls", (ArrayList<String>) bigUrls);
			intent.putExtra("image_index", sonPosition);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MyHomeWkDetailsActivity.class);
		// Position minus 2 is the index into homewks; it is saved so the returned bean can replace
		// this row.
		intent.putExtra("homework_id", homewks.get(position-2).class_job_id);
		intent.putExtra("homework_details", homewks.get(position-2));
		startActivityForResult(intent, UPDATE_HOMEWORK_BEANS);
		lastClickposition=position-2;
	}
	
	/**
	 * Stays -1 until an item is opened, which blocks updates from a result that has no known row.
	 */
	private int lastClickposition=-1;
	@Override
	protected void onActivityResult(int reqest, int result, Intent intent) {
		super.onActivityResult(reqest, result, intent);
		// Replaces the saved row with the bean the detail screen returns under
		// "homework_confirm_type", then redraws.
		if(reqest==UPDATE_HOMEWORK_BEANS && result==RESULT_OK && intent!=null){
			HomeWorkBean bean=(HomeWorkBean) intent.getSerializableExtra("homework_confirm_type");
			if(bean!=null)
				Log.e("===", bean.getConfirmState()+" "+bean.getWithState());
			if(lastClickposition!=-1 && bean!=null){
				homewks.set(lastClickposition, bean);
				if(mAdapter!=null)
					mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// When opened from a notification, closing this screen starts MenuActivity with CLEAR_TOP.
		if(isNotification){
			Log.e("===", "打开通知");
			Intent intent=new Intent();
			intent.setClass(this, MenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onDestroy();
	}
	
	
	// 删除作业提醒
	@Override
	public void onClickDelete(int position) {
	  // The adapter's position is used as a homewks index directly, without the click offset of 2.
	  deleteHomeWork(position);
	}

	private void deleteHomeWork(final int position){
		showLoading();
		// The bean is read before the request, and that bean is removed once the server reports
		// success, even if the list was reloaded meanwhile.
		final HomeWorkBean bean=homewks.get(position);
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_job_id", bean.class_job_id);
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		String requestUrl = ParamsUtils.buildParams("student/classjob/del_class_job_for_student/",
				sendMap);
		MyAsyncHttp.get(this, requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						Log.e("===", result);
						// The loading view is hidden on any result; the list only changes on
						// success, and the row is removed by object rather than by index.
						hideLoading();
					   if(resuleCode==MyAsyncHttp.RESULTCODE.SUCCESS){
						   homewks.remove(bean);
						   if(mAdapter!=null)
							   mAdapter.notifyDataSetChanged();
						   Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					   }
	}
	});

}
}
