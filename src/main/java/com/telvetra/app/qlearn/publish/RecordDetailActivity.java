/*
 * Shows one growth-tree record, chosen by an id passed in the starting intent, with its comments,
 * likes and record actions. onData starts three separate requests: record details, the first page
 * of comments and the like list. Each callback fills its own part of a header above the comment
 * list, or the list itself, in whatever order they finish. The praise popup either toggles a like
 * or focuses the comment box. The details popup offers share, report, publicity application,
 * copying and deletion. The record id, the parsed detail, the comment page, the reply target and
 * the like flag are shared between these paths.
 */
package com.telvetra.app.qlearn.publish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShareDialog;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.adapter.HomeWkPhotoAdapter;
import com.telvetra.app.qlearn.adapter.LikeHeadAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.modles.RecordFile;
import com.telvetra.app.qlearn.student.BaseSpeechActivity;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.JuBaoActivity;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.RecordDetialWindow;
import com.telvetra.app.user.widget.RecordTextEntry;
import com.telvetra.app.user.widget.WxPraiseWindow;
import com.telvetra.app.utils.ChineseUtils;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordDetailActivity extends BaseSpeechActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener,
		WxPraiseWindow.ClickWxListener, RecordDetialWindow.RecordDetialWindowListener {
	/**
	 * Intent extra key that callers use to pass the record id; onCreate reads it into recordId.
	 */
	public static final String RECORD_ID = "record_id";
	/**
	 * Stays null until the detail request parses a response; the more-menu, the report option and
	 * onActivityResult all depend on it being filled.
	 */
	private RecordDetailBean getDetail = null;
	private XListView mListview;
	private EditText contentEdt;
	private HomeWkPhotoAdapter photoAdapter = null;
	/**
	 * Filled from the detail's pics in showRecordDetailView; the photo grid shows these and its
	 * click handler maps them to full-size urls.
	 */
	private List<MediaInfo> photoLists = new ArrayList<MediaInfo>();
	/**
	 * Backs mAdapter: replaced by a fresh list when page 1 loads and appended to on later pages.
	 */
	private List<CommentBean> commentlist = new ArrayList<CommentBean>();
	private CommentAdapter mAdapter = null;
	/**
	 * Next comment page to request; reset to 1 by onRefresh and advanced only when a full page of
	 * 10 comes back.
	 */
	private int page = 1;
	private String recordId = "";
	/**
	 * Empty means the next send is a top-level comment; set by tapping another user's comment, and
	 * cleared after sending or when the praise window's comment option is picked.
	 */
	private String reply_user_id = "";
	private MyGridView itemPicView;
	private CircularImage mAvatar;
	private TextView mName, mContent;
	private TextView recordName, recordTime;
	private TextView recordAddress;
	private LinearLayout contentLayout;
	private ShareDialog dialog;
	private WxPraiseWindow wxWindow = null;
	private ImageButton priseButton;
	/**
	 * Set from the detail's clickLike field, passed to the praise window so it can show the
	 * current state, and flipped in onWxClick.
	 */
	private boolean hasPraised = false;
	private RecordDetialWindow rdWindow;
	private ImageView iv_more;
	/**
	 * Set in onData from the stored user type and passed to rdWindow.isShowZhuanZai.
	 */
	private boolean isParent;
	private MyGridView gv_like;
	private ArrayList<PersonBean> beans;
	private LikeHeadAdapter headAdapter;
	/**
	 * Initial title for the share dialog; showRecordDetailView later replaces the title with the
	 * record content.
	 */
	private String shareTitle = "成长记录";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordId = getIntent().getStringExtra(RECORD_ID);
		if (recordId == null || TextUtils.isEmpty(recordId)) {
			finish();
		}
		setContentView(R.layout.aty_homework_details);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {

		TextView recordTitle = (TextView) findViewById(R.id.detail_title);
		recordTitle.setText("成长记录");

		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Both pull gestures start off; loadingDetailComments turns pull-load on once a full page
		// of comments arrives.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		// Taps on comment rows pick the reply target in onItemClick.
		mListview.setOnItemClickListener(this);

		contentEdt = (EditText) findViewById(R.id.contentEditText);

		// Inflated without a parent, hence the lint suppression above, because the view becomes a
		// list header rather than a child of a layout.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.header_record_detail, null);

		mAvatar = (CircularImage) headerView.findViewById(R.id.record_avatar);
		mName = (TextView) headerView.findViewById(R.id.record_name);
		mContent = (TextView) headerView.findViewById(R.id.record_content);
		itemPicView = (MyGridView) headerView.findViewById(R.id.myGridView);

		recordName = (TextView) headerView
				.findViewById(R.id.record_type_name);
		recordTime = (TextView) headerView.findViewById(R.id.record_time);
		recordAddress = (TextView) headerView.findViewById(R.id.address);

		// This id comes from the easeui library's R class, not the app's own.
		contentLayout = (LinearLayout) headerView
				.findViewById(com.easemob.easeui.R.id.contentLayout);
		priseButton = (ImageButton) headerView
				.findViewById(R.id.record_button);
		priseButton.setOnClickListener(this);

		// The header is attached first and a null adapter set, so the header shows on its own
		// until the comment callback installs a CommentAdapter.
		mListview.addHeaderView(headerView);
		mListview.setAdapter(null);

		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setOnClickListener(this);

		// Created eagerly here because showRecordDetailView configures its options as soon as the
		// detail arrives.
		rdWindow = new RecordDetialWindow(this, this);
		gv_like = (MyGridView) headerView.findViewById(R.id.myGridView_like);

		// The title passed here is later overwritten with the record content once details load.
		dialog = new ShareDialog(this, shareTitle, "http://www.share-site.example");
	}

	@Override
	protected void onData() {
		super.onData();
		// The loading indicator is hidden only by the comment request, in its callback or its
		// offline branch.
		showLoading();
		if (mSpUtil.getUserType().equals("parents")) {
			isParent = true;
		} else {
			isParent = false;
		}
		// The three requests are independent; none waits for another.
		loadingRecordDetails();
		loadingDetailComments();
		loadingLike();
	}

	/**
	 * Fetches the users who liked this record; on success with a parsed list it builds a new
	 * LikeHeadAdapter, so each call after a praise change rebuilds the avatar grid.
	 */
	private void loadingLike() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);
		final String requestUrl = ParamsUtils.buildParams(
				"teacher/growtree/listClickLikeGrowTree/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					beans = ResponseUtils.getLikeList(RecordDetailActivity.this,
							result);
					Log.e("===", beans + " beans");
					if (beans != null) {
						headAdapter = new LikeHeadAdapter(
								RecordDetailActivity.this, beans);
						gv_like.setAdapter(headAdapter);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more:
			// 显示更多
			if (getDetail != null) {
				if (rdWindow == null) {
					rdWindow = new RecordDetialWindow(this, this);
				}
				rdWindow.showPopupWindow(iv_more);
			}
			break;
		case R.id.record_button:
			// 显示点赞
			if (wxWindow == null) {
				wxWindow = new WxPraiseWindow(this, this);
			}
			wxWindow.showPopupWindow(v, hasPraised);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the record detail; the callback parses the result without checking the result code
	 * and fills the header only when parsing yields a bean.
	 */
	private void loadingRecordDetails() {
		if (NetWorkUtils.isNetworkAvailable(this)) {

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("id", recordId);
			sendMap.put("token", mSpUtil.getToken());
			final String requestUrl = ParamsUtils.buildParams(
					"student/growtree/detailGrowtree/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					getDetail = ResponseUtils.getRecordDetails(mContext, result);
					if (getDetail != null) {
						showRecordDetailView();
					}
				}

			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	/**
	 * Fills the header from getDetail and sets which options the details popup offers.
	 */
	protected void showRecordDetailView() {
		Log.e("===", getDetail.clickLike);
		if ("yes".equals(getDetail.clickLike)) {
			hasPraised = true;
		} else {
			hasPraised = false;
		}
		// A record with studentInfo is shown as a student's entry with avatar, name and ownership
		// options; without it, it is shown as a class entry with the class name and a default
		// image.
		if (getDetail.studentInfo != null) {
			GlideImageUtils.setAvatar(this, getDetail.studentInfo.avatarInfo.fileurl_02,
					mAvatar);
			mName.setText(getDetail.studentInfo.name);

			rdWindow.isShowZhuanZai(isParent, false);
			// 判断是不是自己
			if (getDetail.studentInfo.id.equals(mSpUtil.getCurrentChildId())) {
				if ("1".equals(getDetail.tag)) {
					rdWindow.isOwn(true, true);
				} else {
					rdWindow.isOwn(true, false);
				}
			} else {
				rdWindow.isOwn(false, false);
			}

			// Tapping the avatar opens the student's homepage, keyed by their im_user_id.
			mAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("im_or_mobile_or_userid", getDetail.studentInfo.im_user_id);
					intent.setClass(RecordDetailActivity.this,
							UserHomepagerActivity.class);
					startActivity(intent);
				}
			});

		} else {
			// Class records get true as the second isShowZhuanZai argument and no ownership
			// options.
			rdWindow.isShowZhuanZai(isParent, true);
			rdWindow.isOwn(false, false);
			mName.setText(getDetail.classname);
			mAvatar.setImageResource(R.drawable.tree_class_default);

		}
		dialog.setTitle(getDetail.content);
		mContent.setText(getDetail.content);
		recordName.setText(ChineseUtils.getSquality(getDetail.fname, getDetail.sname));
		recordTime.setText(TimeMangerUtil.getChinesetimeView(getDetail.create_time));

		// tkey and tvalue are parallel arrays; rows are added only when both exist and have equal
		// length, so 3 keys with 3 values give three RecordTextEntry rows, while 3 keys with 2
		// values give none.
		if (getDetail.tkey != null && getDetail.tvalue != null
				&& getDetail.tkey.length == getDetail.tvalue.length) {

			for (int i = 0; i < getDetail.tvalue.length; i++) {
				RecordTextEntry entry = new RecordTextEntry(this,
						getDetail.tkey[i], getDetail.tvalue[i]);
				if (entry != null) {
					contentLayout.addView(entry);
				}
			}

		}

		if (getDetail.pics != null && getDetail.pics.size() > 0) {
			// Each RecordFile contributes its pic MediaInfo to the grid list.
			for (RecordFile file : getDetail.pics) {
				photoLists.add(file.pic);
			}
			photoAdapter = new HomeWkPhotoAdapter(this, photoLists);
			itemPicView.setAdapter(photoAdapter);

			itemPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 图片点击事件，获取原图链接，通过ScanPictureActivity查看图片。
					List<String> bigUrls = new ArrayList<>();
					// The full-size url list is rebuilt from all photos on each tap, and the
					// tapped position is the start index; tapping the third of five photos sends
					// five urls and index 2.
					for (MediaInfo info : photoLists) {
						bigUrls.add(info.fileurl_03);
					}

					if (bigUrls.size() > 0) {
						Intent intent = new Intent(RecordDetailActivity.this,
								ScanPictureActivity.class);
						intent.putExtra("image_urls", (ArrayList<String>) bigUrls);
						intent.putExtra("image_index", position);
						startActivity(intent);
					}
				}
			});
		}

		// A null or empty address leaves the address view as the layout set it.
		if (getDetail.address != null && !getDetail.address.equals("")) {
			recordAddress.setText(getDetail.address);
		}

	}

	/**
	 * Sends a follow request for the given user id with action "yes" and shows a toast on success.
	 */
	private void followPerson(String id) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("id", id);
		sendMap.put("action", "yes");
		sendMap.put("token", mSpUtil.getToken());
		final String requestUrl = ParamsUtils.buildParams(
				"common/group/followFriend/", sendMap);

		MyAsyncHttp.get(RecordDetailActivity.this, requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("关注成功");
						}
					}
				});

	}

	/**
	 * Loads comments for the current page. Page 1 replaces the list and adapter, while later pages
	 * append. Fewer than 10 results turn pull-load off and keep page. Example: 10 comments on page
	 * 1 set page to 2 and enable pull-load; 4 on page 2 keep page at 2 and disable it. An empty or
	 * failed response leaves the list and page unchanged.
	 */
	private void loadingDetailComments() {
		if (NetWorkUtils.isNetworkAvailable(RecordDetailActivity.this)) {

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("id", recordId);
			sendMap.put("type", "grow_tree");
			sendMap.put("page", page);

			final String requestUrl = ParamsUtils.buildParams(
					"common/comment/list_comment/", sendMap);

			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					// Run on every callback, success or not, so the pull indicators and the
					// loading overlay always stop.
					onLoadView();
					hideLoading();
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						List<CommentBean> getLists = ResponseUtils
								.getUserComments(mContext, result);
						if (getLists != null && getLists.size() > 0) {
							if (page != 1) {
								for (CommentBean item : getLists) {
									commentlist.add(item);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								commentlist.clear();
								commentlist = getLists;
								if (mAdapter != null) {
									mAdapter = null;
								}
								mAdapter = new CommentAdapter(mContext,
										commentlist);
								mListview.setAdapter(mAdapter);
							}
							if (getLists.size() < 10) {
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
								page = page + 1;
							}
						}
					}
				}
			});
		} else {
			// The offline path also stops the indicators before showing the toast.
			onLoadView();
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	/**
	 * Ends any pull-refresh or load-more animation and sets the refresh-time label.
	 */
	private void onLoadView() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime("刚刚");
	}

	/**
	 * Starts speech input from the base class; the recognised text arrives through onSpeech2Words.
	 */
	public void openVoice2Words(View v) {
		startSpeech();
	}

	/**
	 * overwrite
	 */
	protected void onSpeech2Words(String speechWords) {
		// Recognised speech replaces the box's text, and the cursor moves to the end.
		contentEdt.setText(speechWords);
		contentEdt.setSelection(contentEdt.length());
	}

	/**
	 * Sends the typed comment, as a reply when reply_user_id is set. The box, hint and reply
	 * target are reset as soon as the request is sent, before the server answers.
	 */
	public void sendMyCreditMsg(View v) {
		String content = contentEdt.getText().toString();

		if (TextUtils.isEmpty(content)) {
			showToast("评论内容不能为空哦");
		} else {
			publiMyCommentInfo(reply_user_id, content);
			contentEdt.setText("");
			contentEdt.setHint("评论...");
			reply_user_id = "";
			dismissSoftKeyboard();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has two header rows before the comments
		int index = position - 2;
		// Taps on header rows or past the last comment are ignored; position 2 maps to the first
		// comment.
		if (index < 0 || index >= commentlist.size()) {
			return;
		}
		// Tapping your own comment does nothing; any other author becomes the reply target and is
		// shown in the hint.
		if (!commentlist.get(position - 2).author_userInfo.id.equals(mSpUtil
				.getUserId())) {
			reply_user_id = commentlist.get(position - 2).author_userInfo.id;
			contentEdt.setHint("回复:"
					+ commentlist.get(position - 2).author_userInfo.name);
			/** show soft input */
			getSoftInput(contentEdt);
		}

	}

	/**
	 * Posts a comment on this record with a fixed rating of 5; an empty replyUser makes it a
	 * top-level comment. On success it reloads from page 1 through onRefresh.
	 */
	private void publiMyCommentInfo(String replyUser, String content) {
		if (NetWorkUtils.isNetworkAvailable(RecordDetailActivity.this)) {

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("obj_type", "grow_tree");
			sendMap.put("obj_id", recordId);
			sendMap.put("reply_to_user_id", replyUser);
			sendMap.put("rating", 5);
			sendMap.put("content", content);

			final String requestUrl = ParamsUtils.buildParams(
					"common/comment/add_comment/", sendMap);

			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						onRefresh();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * Sends like ("yes") or unlike ("no") for this record; on success it reloads the like avatars.
	 */
	private void publiMyPraise(String action) {
		if (NetWorkUtils.isNetworkAvailable(RecordDetailActivity.this)) {

			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("id", recordId);
			sendMap.put("action", action);

			final String requestUrl = ParamsUtils.buildParams(
					"student/growtree/clickLikeGrowTree/", sendMap);

			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						loadingLike();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the comment callback replace the list instead of appending.
		page = 1;
		loadingDetailComments();
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page the last full-page callback advanced to.
		loadingDetailComments();

	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onWxClick(int wxtype) {
		// Type 1 toggles the like; any other type starts a top-level comment.
		if (wxtype == 1) {
			if (hasPraised) {
				publiMyPraise("no");
			} else {
				publiMyPraise("yes");
			}
			// The flag flips as soon as the request is sent, not in its callback, so the next
			// popup shows the new state before the server answers.
			hasPraised = hasPraised ? false : true;

		} else {
			// 评论
			reply_user_id = "";
			contentEdt.setHint("评论...");
			// Clearing the reply target makes the next send a top-level comment.
			getSoftInput(contentEdt);
		}

	}

	@Override
	public void onClickRecordDetialWindowListener(int id) {
		// The id is the view id of the popup button that was pressed.
		switch (id) {
		case R.id.pop_button_01:
			// 分享
			dialog.showShareDialog();
			break;
		case R.id.pop_button_02:
			// 举报
			if (getDetail != null) {
				// ChineseUtils.isOk on report_status decides whether a report is already on
				// record; request code 10010 is matched again in onActivityResult.
				if (!ChineseUtils.isOk(getDetail.report_status)) {
					Intent intent = new Intent(RecordDetailActivity.this,
							JuBaoActivity.class);
					intent.putExtra("recordId", recordId);
					startActivityForResult(intent, 10010);
				} else {
					showToast("您已经举报过了");
				}
			}

			break;
		case R.id.pop_button_03:
			// 公示申请
			new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
					.setTitleText("公示期本校本年级的的所有人都可以到该材料")
					.setConfirmText("确定")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									applayAdd();
								}
							})
					.setCancelText("取消")
					.setCancelClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
			break;
		case R.id.pop_button_04:
			// 转载到自己的成长树
			new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
					.setTitleText("是否转载到成长树上?").setConfirmText("确定")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									zhuanzaiTree();
								}
							})
					.setCancelText("取消")
					.setCancelClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
			break;
		case R.id.pop_button_05:
			// 删除自己的材料
			new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
					.setTitleText("确定删除该记录?").setConfirmText("确定")
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									deleteOwn();
								}
							}).setCancelText("取消")
					.setCancelClickListener(
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							}).show();
			break;
		default:
			break;
		}

	}

	/**
	 * 转载到自己的成长树上
	 */
	protected void zhuanzaiTree() {
		// Copies this record to the current child's growth tree and shows a toast on success.
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		String requestUrl = ParamsUtils.buildParams(
				"student/growtree/copyGrowTreeToStudent/", sendMap);
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Toast.makeText(RecordDetailActivity.this, "转载成功",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * 删除自己材料
	 */
	private void deleteOwn() {
		// Deletes the record under the child's class id. On success it broadcasts
		// refresh_file_tree, opens MenuActivity with isFree set, and finishes this screen.
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);
		sendMap.put("class_manager_id", mSpUtil.getChildClassId());

		String requestUrl = ParamsUtils.buildParams(
				"student/growtree/deleteGrowtree/", sendMap);

		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Toast.makeText(RecordDetailActivity.this, "删除成功",
							Toast.LENGTH_SHORT).show();
					Intent broadIntent = new Intent();
					broadIntent.setAction("refresh_file_tree");
					sendBroadcast(broadIntent);
					Intent intent = new Intent(RecordDetailActivity.this,
							MenuActivity.class);
					intent.putExtra("isFree", true);
					startActivity(intent);
					finish();
				}

			}
		});

	}

	/**
	 * 申请入成长树
	 */
	protected void applayAdd() {
		// Applies for publicity with only the token and record id, and shows a toast on success.
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("id", recordId);

		String requestUrl = ParamsUtils.buildParams(
				"student/growtree/applyGrowTreeForStudent/", sendMap);

		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Toast.makeText(RecordDetailActivity.this, "申请成功",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful report sets report_status to "y" in memory, the value later passed to
		// ChineseUtils.isOk, so the record does not need to be reloaded.
		if (requestCode == 10010 && resultCode == RESULT_OK) {
			getDetail.report_status = "y";
		}
	}
}
