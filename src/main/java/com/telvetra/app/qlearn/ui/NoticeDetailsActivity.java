/*
 * Shows one notice along with its paged comment list. It lets the student confirm receipt, with or
 * without a flower, and post comments that are typed or dictated by speech. onCreate reads the
 * notice id and an optional NoticeBean, onInit builds the header into the list, and onData either
 * shows the passed notice or fetches it, then always loads page 1 of comments. Confirming and
 * commenting update counters on noticeInfo and return it to the caller through setResult under
 * "bean". Tapping another user's comment sets reply_user_id, which the next send uses and then
 * clears.
 */
package com.telvetra.app.qlearn.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.student.BaseSpeechActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知详情
 */
public class NoticeDetailsActivity extends BaseSpeechActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String NOTICE_MSG_ID = "notice_msg_id"; // 传递通知的 id
	public static final String NOTICE_MSG_INFOS = "notice_msg_infos"; // 传递通知的信息
	private EditText contentEdt;

	private XListView mListview;
	private List<CommentBean> commentlist = new ArrayList<CommentBean>();
	private CommentAdapter mAdapter = null;

	private View headerView;
	private TextView nceTitle; // 通知标题
	private TextView nceInfos; // 发布者与时间
	private TextView nceContent; // 通知内容

	private int page = 1;// 第一页数据
	private String notice_id; // 通知id

	/**
	 * Passed in by the caller or filled by loadingNoticeDetails; later changed in place and handed
	 * back as the result.
	 */
	private NoticeBean noticeInfo = null;
	private LinearLayout confirmLayout;
	private LinearLayout cfmWithFlower;
	private LinearLayout confirmButton;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is finished if the id is null or empty.
		notice_id = getIntent().getStringExtra(NOTICE_MSG_ID);
		if (notice_id == null || TextUtils.isEmpty(notice_id)) {
			finish();
		}
		noticeInfo = (NoticeBean) getIntent().getSerializableExtra(
				NOTICE_MSG_INFOS);
		setContentView(R.layout.aty_homework_details);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		TextView title = (TextView) findViewById(R.id.detail_title);
		title.setText("通知收阅");
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		mListview.setPullLoadEnable(false);
		// Pull-to-refresh is disabled; onRefresh is still called in code after a comment is
		// posted.
		mListview.setPullRefreshEnable(false);
		mListview.setOnItemClickListener(this);

		contentEdt = (EditText) findViewById(R.id.contentEditText);

		headerView = LayoutInflater.from(NoticeDetailsActivity.this).inflate(
				R.layout.header_notice_details, null);

		nceTitle = (TextView) headerView.findViewById(R.id.notice_title);
		nceInfos = (TextView) headerView.findViewById(R.id.notice_infos);
		nceContent = (TextView) headerView.findViewById(R.id.notice_content);
		confirmLayout = (LinearLayout) headerView.findViewById(R.id.confirmLayout);
		cfmWithFlower = (LinearLayout) headerView.findViewById(R.id.confirmWithFlower);
		cfmWithFlower.setOnClickListener(this);
		confirmButton = (LinearLayout) headerView.findViewById(R.id.confirmReceived);
		confirmButton.setOnClickListener(this);
		
		// Passing false makes the header non-selectable. Setting an adapter, even null, lets the
		// header show before any comments load.
		mListview.addHeaderView(headerView, null, false);
		mListview.setAdapter(null);
	}

	@Override
	public void onClick(View v) {
		// The flower button sends a flowercount of 1, and the plain confirm button sends 0.
		switch (v.getId()) {
		case R.id.confirmWithFlower:
			confirmingNotice(1);
			break;

		case R.id.confirmReceived:
			confirmingNotice(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onData() {
		super.onData();
		// Only the comments callback hides this loading view; the detail fetch does not.
		showLoading();
		if (noticeInfo != null) {
			showNoticeContentView(noticeInfo);
		} else {
			loadingNoticeDetails();
		}

		// Comments are requested right away, without waiting for the notice details.
		loadingDetailComments();
	}

	/**
	 * 展示消息内容
	 * 
	 * @param notice
	 */
	private void showNoticeContentView(NoticeBean notice) {
		nceTitle.setText("" + notice.title);
		nceInfos.setText("" + notice.name + "  " + notice.create_time);
		nceContent.setText("" + notice.content);
		// The confirm controls appear only when read_st is "n", so read_st must be non-null here.
		if(notice.read_st.equals("n")){
			confirmLayout.setVisibility(View.VISIBLE);
		}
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
	 * 加载消息详情数据
	 */
	private void loadingNoticeDetails() {
		// If this fetch fails, the header simply stays empty and no message is shown.
		if (NetWorkUtils.isNetworkAvailable(NoticeDetailsActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("message_id", notice_id);
			String requestUrl = ParamsUtils.buildParams(
					"student/message/detailMessage/", sendMap);
			MyAsyncHttp.get(NoticeDetailsActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								NoticeBean getDetails = ResponseUtils
										.getNoticeDetails(mContext, result);
								if (getDetails != null) {
									noticeInfo = getDetails;
									showNoticeContentView(getDetails);
								}
							}
						}
					});
		} else {
			ShowToast.showShort(NoticeDetailsActivity.this,
					R.string.net_break);
		}
	}
	
	
	/**
	 * flowerCount is 1 for a confirmation with a flower and 0 for a plain confirmation.
	 */
	private void confirmingNotice(final int flowerCount){
		if (NetWorkUtils.isNetworkAvailable(NoticeDetailsActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("message_id", notice_id);
			sendMap.put("flowercount", flowerCount);
			String requestUrl = ParamsUtils.buildParams(
					"student/message/studentConfirmMessage/", sendMap);
			MyAsyncHttp.get(NoticeDetailsActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// On success, the confirm controls are hidden and the notice is marked
							// read. With a flower, flower_count, which is stored as a string, goes
							// up by one; for example "3" becomes "4". noticeInfo must already be
							// loaded at this point.
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								showToast("已确认");
								confirmLayout.setVisibility(View.GONE);
								noticeInfo.read_st="y";
								if(flowerCount==1)
									noticeInfo.flower_count=(Integer.parseInt(noticeInfo.flower_count)+1)+"";
								Intent intent=new Intent();
					            intent.putExtra("bean", noticeInfo);
					            // The updated notice becomes this screen's result, so the caller
					            // can refresh its copy.
					            setResult(RESULT_OK, intent);
								
							}
						}
					});
		} else {
			ShowToast.showShort(NoticeDetailsActivity.this,
					R.string.net_break);
		}
	}
	
	/**
	 * 加载评论内容
	 */
	private void loadingDetailComments() {

		// Unlike the other requests here, the comment list is requested without a token.
		if (NetWorkUtils.isNetworkAvailable(NoticeDetailsActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("id", notice_id);
			sendMap.put("type","message");
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams(
					"common/comment/list_comment/", sendMap);
			MyAsyncHttp.get(NoticeDetailsActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// Indicators and the loading view end whatever the result code is.
							onLoadView();
							hideLoading();
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<CommentBean> getLists = ResponseUtils
										.getUserComments(mContext, result);
								// An empty or failed reply leaves the existing comments and page
								// unchanged.
								if (getLists != null && getLists.size() > 0) {
									if (page != 1) {
										/**
										 * 加载更多
										 */
										for (CommentBean item : getLists) {
											commentlist.add(item);
										}
										mAdapter.notifyDataSetChanged();
									} else {
										// The old list is emptied and then replaced by the parsed
										// list, and the adapter is rebuilt around it.
										commentlist.clear();
										commentlist = getLists;
										if (mAdapter != null) {
											mAdapter = null;
										}
										mAdapter = new CommentAdapter(
												mContext, commentlist);
										mAdapter.setHome(true);
										mListview.setAdapter(mAdapter);
									}
									// A reply with fewer than 10 items counts as the last page; a
									// full page turns load-more on and moves page forward by one.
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
			ShowToast.showShort(NoticeDetailsActivity.this,
					R.string.net_break);
		}
	}

	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	/**
	 * 语音转文字
	 * 
	 * @param v
	 */
	public void openVoice2Words(View v) {
		// Starts speech recognition; the recognized text arrives in onSpeech2Words.
		startSpeech();
	}

	/**
	 * 语音转文字识别结果回调方法
	 */
	@Override
	protected void onSpeech2Words(String speechWords) {
		contentEdt.setText(speechWords);
		// Moves the cursor to the end of the inserted text.
		contentEdt.setSelection(contentEdt.length());
	}

	/**
	 * Empty means a plain comment; otherwise it holds the user id of the comment author being
	 * replied to.
	 */
	private String reply_user_id="";// 回复id

	/**
	 * 发表评论信息
	 * 
	 * @param v
	 */
	public void sendMyCreditMsg(View v) {
		String content = contentEdt.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("评论内容不能为空哦");
		} else {

			// The input and the reply target are cleared once the request is sent, not when the
			// server confirms it.
			publiMyCommentInfo(reply_user_id, content);
			contentEdt.setText("");
			contentEdt.setHint("评论...");
			reply_user_id = "";// 回复id用完将其状态重置
			dismissSoftKeyboard();

		}
	}

	// 发布我的评论提交网络
	private void publiMyCommentInfo(String replyUser, String content) {

		if (NetWorkUtils.isNetworkAvailable(NoticeDetailsActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("obj_type", "message");
			sendMap.put("obj_id", notice_id);
			sendMap.put("reply_to_user_id", replyUser);
			// Every notice comment is sent with a fixed rating of 5.
			sendMap.put("rating", 5);
			sendMap.put("content", content);

			String requestUrl = ParamsUtils.buildParams(
					"common/comment/add_comment/", sendMap);
			MyAsyncHttp.get(NoticeDetailsActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {
						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								// commentCount is kept as a string and must parse as an integer.
								// For example, "12" becomes "13". With no notice loaded there is
								// nothing to count.
								if (noticeInfo != null) {
									noticeInfo.commentCount=(Integer.parseInt(noticeInfo.commentCount)+1)+"";
									Intent intent=new Intent();
						            intent.putExtra("bean", noticeInfo);
						            setResult(RESULT_OK, intent);
								}
								// Reloads comments from page 1 so the new comment appears.
								onRefresh();
							}
						}
					});
		} else {
			ShowToast.showShort(NoticeDetailsActivity.this,
					R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingDetailComments();
	}

	@Override
	public void onLoadMore() {
		loadingDetailComments();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position minus 2 indexes commentlist. Tapping your own comment does nothing; tapping
		// another user's comment sets the reply target and hint and opens the keyboard.
		if (!commentlist.get(position - 2).author_userInfo.id
				.equals(mSpUtil.getUserId())) {
			reply_user_id = commentlist.get(position - 2).author_userInfo.id;
			contentEdt.setHint("回复:"
					+ commentlist.get(position - 2).author_userInfo.name);
			getSoftInput(contentEdt);
		}

	}

}
