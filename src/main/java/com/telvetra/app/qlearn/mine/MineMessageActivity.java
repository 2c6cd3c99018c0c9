/*
 * Lists the signed-in user's locally stored messages. Tapping a message opens its detail screen,
 * and a long press deletes it after the user confirms. Rows come from a local SQLite database
 * through Cupboard, filtered by the user id from the shared preference helper, and every reload
 * replaces both the list and its adapter. The database is opened in onCreate and closed in
 * onDestroy, so loadingData must only run between them. A broadcast with action "message" triggers
 * the same reload while the screen is alive.
 */
package com.telvetra.app.qlearn.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telvetra.app.qlearn.adapter.MessageAdapter;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.ClassRoomCommentStatisticsActivity;
import com.telvetra.app.qlearn.ui.MyHomeWkDetailsActivity;
import com.telvetra.app.qlearn.ui.NoticeDetailsActivity;
import com.telvetra.app.user.db.CmdLoaclMessage;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class MineMessageActivity extends BaseFragmentActivity implements
		XListView.IXListViewListener {

	private XListView mListview;
	private int limit = 20;
	/**
	 * Paging counters changed by onRefresh and onLoadMore; offSet starts at 1 and page counts
	 * load-more calls starting from 0.
	 */
	private int offSet = 1;
	private int page = 0;
	private MessageAdapter mAdapter;
	private RefreshReceiver receiver;
	private CupboardSQLiteOpenHelper dbHelper;
	private SQLiteDatabase sqlDb;
	/**
	 * Rows currently shown, replaced on each reload; both click handlers index into it, so it must
	 * match the adapter's contents.
	 */
	private List<CmdLoaclMessage> dataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = new CupboardSQLiteOpenHelper(this);
		// One writable handle shared by the query and the delete; it is closed through the helper
		// in onDestroy.
		sqlDb = dbHelper.getWritableDatabase();
		setContentView(R.layout.aty_mine_message);

		IntentFilter intentFilter = new IntentFilter();
		receiver = new RefreshReceiver();
		intentFilter.addAction("message");
		// Registered here and unregistered in onDestroy, so broadcast-driven reloads only happen
		// while the activity exists.
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onInit() {
		mListview = (XListView) findViewById(R.id.listview);
		mListview.setXListViewListener(this);
		// Pull-to-refresh and load-more gestures are switched off; the list is filled whole by
		// loadingData.
		mListview.setPullRefreshEnable(false);
		mListview.setPullLoadEnable(false);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (dataList != null) {
					// Positions are shifted by one: position 1 maps to dataList index 0, the first
					// message.
					CmdLoaclMessage message = dataList.get(position - 1);
					// type picks the target: 1 opens homework details with msg_id passed as
					// "homework_id", 2 opens notice details with it as "notice_msg_id", and 3
					// opens classroom comment statistics with no extra. Any other value does
					// nothing.
					switch (message.type) {
					case 1:
						Intent intent = new Intent(mContext,
								MyHomeWkDetailsActivity.class);
						intent.putExtra("homework_id", message.msg_id);
						startActivity(intent);
						break;
					case 2:
						Intent noticeIntent = new Intent(mContext,
								NoticeDetailsActivity.class);
						noticeIntent.putExtra("notice_msg_id", message.msg_id);
						startActivity(noticeIntent);
						break;
					case 3:
						startActivity(ClassRoomCommentStatisticsActivity.class);
						break;
					default:
						break;
					}
				}
			}
		});
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				String user_id = dataList.get(position - 1).user_id;
				new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
						.setTitleText("确定删除该消息？")
						.setCancelText("取消")
						.setConfirmText("确定")
						.showCancelButton(true)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog mDialog) {
										mDialog.dismissWithAnimation();
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog mDialog) {
										mDialog.dismissWithAnimation();
										// Deletes by the row's _id, using the position captured
										// when the dialog opened. A true result means a row was
										// removed, and only then is the toast shown and the list
										// reloaded, which builds a new adapter.
										boolean deleted = CupboardFactory.cupboard()
												.withDatabase(sqlDb)
												.delete(CmdLoaclMessage.class,
														dataList.get(
																position - 1)._id.longValue());
										if (deleted) {
											showToast("删除成功");
											loadingData();
										}
									}
								}).show();
				return true;
			}
		});
	}

	@Override
	protected void onData() {
		loadingData();
	}

	private void loadingData() {
		// Fetches every message whose user_id equals the current user's id; the query applies no
		// limit or offset.
		dataList = CupboardFactory.cupboard().withDatabase(sqlDb)
				.query(CmdLoaclMessage.class)
				.withSelection("user_id=?", mSpUtil.getUserId()).list();
		// Stops any refresh or load-more indicator before the new rows are shown.
		loadView();
		if (dataList != null) {
			if (mAdapter != null) {
				mAdapter = null;
			}
			// A fresh adapter is built over the new list on each call instead of updating the old
			// one.
			mAdapter = new MessageAdapter(mContext, dataList);
			mListview.setAdapter(mAdapter);
		}
	}

	@Override
	public void onRefresh() {
		offSet = 1;
		loadingData();
	}

	private void loadView() {
		mListview.stopLoadMore();
		mListview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Example: the first call adds 20*0, so offSet stays 1 and page becomes 1; the second adds
		// 20*1, giving 21, and page becomes 2.
		offSet += limit * page++;
		loadingData();
	}

	public void finish(View view) {
		finish();
	}

	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("message")) {
					loadingData();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering first means no broadcast can start a reload after the database helper is
		// closed.
		unregisterReceiver(receiver);
		dbHelper.close();
		super.onDestroy();
	}
}
