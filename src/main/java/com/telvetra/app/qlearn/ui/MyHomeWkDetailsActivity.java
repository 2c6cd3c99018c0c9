/*
 * Shows one homework item with its photos and paged comments, and sends the student's confirm,
 * flower, parent-and-child confirm and comment requests. onCreate takes the id and an optional
 * HomeWorkBean from the intent; onData, which relies on the views bound in onInit, renders that
 * bean or fetches it, then loads comment page 1. Requests go through MyAsyncHttp.get, and after a
 * confirm or comment succeeds the shared homewkInfo is updated and handed back through setResult
 * under HOMEWORK_CONFIRM_TYPE. The page field decides whether a comment load replaces or extends
 * commentlist.
 */
package com.telvetra.app.qlearn.ui;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.MyAsyncHttp.AsyncCallBackListener;
import com.telvetra.app.network.http.MyAsyncHttp.RESULTCODE;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.adapter.CommentAdapter;
import com.telvetra.app.qlearn.adapter.HomeWkPhotoAdapter;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkFile;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.student.BaseSpeechActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;
import com.telvetra.app.user.db.TreeLeaf;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.widget.pulltorefresh.XListView;
import com.telvetra.app.widget.pulltorefresh.XListView.IXListViewListener;
import com.telvetra.app.widget.scanpicture.ScanPictureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业详情
 * 
 */
public class MyHomeWkDetailsActivity extends BaseSpeechActivity implements IXListViewListener, OnItemClickListener, OnClickListener {

	/**
	 * Result extra holding the updated homewkInfo after a confirm, parent-and-child confirm or new
	 * comment succeeds.
	 */
	public static final String HOMEWORK_CONFIRM_TYPE = "homework_confirm_type";
	
	/**
	 * Required extra; a null or empty value makes onCreate finish the activity.
	 */
	public static final String HOMEWORK_ID = "homework_id";
	
	/**
	 * Optional serialized HomeWorkBean; when present, onData renders it instead of fetching the
	 * details.
	 */
	public static final String HOMEWORK_DETAILS = "homework_details";

	private XListView mListview; // 详情列表
	private List<CommentBean> commentlist = new ArrayList<CommentBean>(); // 信息
	private CommentAdapter mAdapter = null; // 适配器

	private ImageView itemAvatar;
	private TextView itemName, itemContent, itemWarning;
	private MyGridView itemPicView;

	private EditText contentEdt;	// 评论回复
	/**
	 * One-based comment page: onRefresh resets it to 1 and onLoadMore adds one; page 1 replaces
	 * commentlist, later pages append to it.
	 */
	private int page = 1;

	private boolean isConfirm;  // 是否已确认
	private LinearLayout confirmLayout;	// 确认布局
	private LinearLayout cfmWithFlower;	// 表扬并确认
	private LinearLayout confirmButton; // 确认按钮
	
	private RadioButton parentBtn, childBtn;// 家长登记并确认家长与学生的关联
	private boolean isParent;	//是否家长
	
	/**
	 * Sent as the id or obj_id of every request made here.
	 */
	private String homwkId = "";
	/**
	 * Taken from the intent or from the details fetch; it may stay null if neither supplies it.
	 */
	private HomeWorkBean homewkInfo = null;
	
	/**
	 * Filled from classJobFiles in showHomeworkDetailView and shared by the grid adapter and its
	 * click handler.
	 */
	private List<MediaInfo> photoLists = new ArrayList<MediaInfo>();
	private HomeWkPhotoAdapter photoAdapter = null;
	
	//是否已经（家长与学生）确认作业
	private boolean isConfirmWithPAndC = false;
	
	//回复用户id
	private String reply_user_id = "";
	
	/*
	 * 本地数据库
	 */
	private CupboardSQLiteOpenHelper dbHelper;
	/**
	 * Opened in setTreeleafView; onDestroy closes dbHelper if it was created.
	 */
	private SQLiteDatabase sqlDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homwkId = getIntent().getStringExtra(HOMEWORK_ID);
		// finish only schedules closing, so the method still reads the bean and sets the layout.
		if (homwkId == null || TextUtils.isEmpty(homwkId))
			finish();
		// May be null, in which case onData fetches the details by id.
		homewkInfo = (HomeWorkBean)getIntent().getSerializableExtra(HOMEWORK_DETAILS);
		setContentView(R.layout.aty_homework_details);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onInit() {
		mListview = (XListView) findViewById(R.id.xListView);
		mListview.setXListViewListener(this);
		// Both pull gestures start off; a full comment page of 10 turns load-more on.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		mListview.setOnItemClickListener(this);
		contentEdt =  (EditText) findViewById(R.id.contentEditText);

		// Inflated with no parent, hence the lint suppression; it becomes the list's header row.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_homework_details, null);
		itemAvatar = (ImageView) headerView.findViewById(R.id.homewk_logo);
		itemName = (TextView) headerView.findViewById(R.id.homewk_name);
		itemContent = (TextView) headerView.findViewById(R.id.homewk_content);
		itemWarning = (TextView) headerView.findViewById(R.id.homewk_warning);
		itemPicView = (MyGridView) headerView.findViewById(R.id.myGridView);

		confirmLayout = (LinearLayout) headerView.findViewById(R.id.confirmLayout);
		cfmWithFlower = (LinearLayout) headerView.findViewById(R.id.confirmWithFlower);
		cfmWithFlower.setOnClickListener(this);
		confirmButton = (LinearLayout) headerView.findViewById(R.id.confirmReceived);
		confirmButton.setOnClickListener(this);
		
		parentBtn = (RadioButton) headerView.findViewById(R.id.parentsRadioButton);
		childBtn = (RadioButton) headerView.findViewById(R.id.childRadioButton);
		
		// Each radio listener sends the parent-and-child confirm only when both buttons end up
		// checked and isConfirmWithPAndC is false, so the order in which they are checked does not
		// matter.
		parentBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					//判断另外一个按钮是否也被选中
					if(childBtn.isChecked() && !isConfirmWithPAndC)//孩子与家长都选中了
						confirmingHomeworkWithParents();	//确认孩子与家长的关联
				}
			}
		});
		
		childBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					//判断另外一个按钮是否也被选中
					if(parentBtn.isChecked() && !isConfirmWithPAndC)//孩子与家长都选中了
						confirmingHomeworkWithParents();	//确认孩子与家长的关联
				}
			}
		});
		
		
		// The header goes in before any adapter is set; the null adapter shows the header alone
		// until the first comment page installs a CommentAdapter.
		mListview.addHeaderView(headerView);
		mListview.setAdapter(null);
	}

	@Override
	protected void onData() {
		super.onData();
		// The loading view is hidden by the comment load's callback or its offline branch, not by
		// the details fetch.
		showLoading();
		if(homewkInfo != null){
			showHomeworkDetailView(homewkInfo);
		}else{
			loadingHomeWorkDetails();
		}
		// Comments load whether or not the details were already known.
		loadingDetailComments();
	}

	private void showHomeworkDetailView(HomeWorkBean workInfo){
		itemName.setText(workInfo.nickname);
		itemContent.setText(workInfo.content);
		itemWarning.setText(workInfo.warning);
		// The photo grid and its click handler are set up only when the homework has files.
		if(workInfo.classJobFiles != null && workInfo.classJobFiles.size() > 0){
			for (HomeWorkFile file : workInfo.classJobFiles) {
				photoLists.add(file.fileurlInfo);
			}
			photoAdapter = new HomeWkPhotoAdapter(MyHomeWkDetailsActivity.this, photoLists);
			itemPicView.setAdapter(photoAdapter);
			itemPicView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// A tap opens the viewer on every photo's fileurl_03, starting at the tapped
					// position; tapping the third of five photos passes index 2.
					List<String> bigUrls = new ArrayList<String>();
					for (MediaInfo info : photoLists) {
						bigUrls.add(info.fileurl_03);
					}
					if(bigUrls.size() > 0){
						Intent intent = new Intent(MyHomeWkDetailsActivity.this, ScanPictureActivity.class );
						intent.putExtra("image_urls",(ArrayList<String>) bigUrls);
						intent.putExtra("image_index", position);
						startActivity(intent);
					}
				}
			});
		}
		
		// Only state "n" shows the confirm buttons; a successful confirm hides them again.
		if("n".equals(workInfo.getConfirmState())){
			confirmLayout.setVisibility(View.VISIBLE);
		}
		
		if("y".equals(workInfo.getWithState())){//表示已与家长和学生关联
			// The flag is set before the buttons are checked so their listeners see it and do not
			// send the confirm again.
			isConfirmWithPAndC = true;
			parentBtn.setChecked(true);
			childBtn.setChecked(true);
		}
		
	}
	
	// 返回键
	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmWithFlower:
			// 确认收到并送花
			confirmingHomework(1);
			break;
		case R.id.confirmReceived:
			confirmingHomework(0);
			break;

		default:
			break;
		}
	}

	/**
	 * 确认作业接口
	 * 
	 * @Title: confirmingHomework
	 */
	private void confirmingHomework(final int flowerCount) {
		// Loading hides when the callback arrives, whatever the result, or at once when offline.
		showLoading();
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("id", homwkId);
			sendMap.put("give_flower", flowerCount);
			String requestUrl = ParamsUtils.buildParams("student/classjob/confirmAndGiveFlower/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(RESULTCODE resuleCode, String request, String result) {
					hideLoading();
					// On success the bean is marked confirmed and, when a flower was given, its
					// string flowercount goes up by one, so "3" becomes "4"; the bean is then
					// returned as the result and the confirm buttons hidden. Failure only hides
					// the loading view.
					if (resuleCode == RESULTCODE.SUCCESS) {
						showToast("已确认");
						homewkInfo.setConfirmState("y");
						if(flowerCount == 1){
							homewkInfo.flowercount = ((Integer.parseInt(homewkInfo.flowercount)+1)+"");
						}
						Intent intent = new Intent();
						intent.putExtra(HOMEWORK_CONFIRM_TYPE, homewkInfo);
						setResult(RESULT_OK, intent);
						confirmLayout.setVisibility(View.GONE);
					}
				}
			});
		} else {
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * Adds a TreeLeaf row for the current child dated today: with no row for the child it inserts
	 * one, and if the row the query returns carries another date it inserts a second row beside
	 * it, leaving the old one, so a row from yesterday plus a confirm today gives two rows. A
	 * returned row already dated today means nothing is written. Each new row starts with hasShow
	 * false.
	 */
	private void setTreeleafView(){
		dbHelper = new CupboardSQLiteOpenHelper(MyHomeWkDetailsActivity.this);
		// The writable database stays open; onDestroy closes the helper.
		sqlDb = dbHelper.getWritableDatabase();
		TreeLeaf todayLeaf; 
		todayLeaf = cupboard().withDatabase(sqlDb).query(TreeLeaf.class)
				.withSelection("child_id = ?",mSpUtil.getCurrentChildId()).get();
		if(todayLeaf == null){
			todayLeaf = new TreeLeaf();
			todayLeaf.child_id = mSpUtil.getCurrentChildId();
			todayLeaf.leaf_date = TimeMangerUtil.getNowDate();
			todayLeaf.hasShow = false;
			cupboard().withDatabase(sqlDb).put(todayLeaf);
		}else if(!todayLeaf.leaf_date.equals(TimeMangerUtil.getNowDate())){
			TreeLeaf nextOne = new TreeLeaf();
			nextOne.child_id = mSpUtil.getCurrentChildId();
			nextOne.leaf_date = TimeMangerUtil.getNowDate();
			nextOne.hasShow = false;
			cupboard().withDatabase(sqlDb).put(nextOne);
		}
	}
	
	/**
	 * 作业确认与家长
	 * 
	 * @Title: confirmingHomeworkWithParents
	 */
	private void confirmingHomeworkWithParents() {
		// Same loading and offline handling as confirmingHomework.
		showLoading();
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("id", homwkId);
			String requestUrl = ParamsUtils.buildParams("student/classjob/parentAndStudentConfirm/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(RESULTCODE resuleCode, String request, String result) {
					hideLoading();
					if (resuleCode == RESULTCODE.SUCCESS) {
						// The leaf grows only once the server has the confirmation.
						setTreeleafView();
						// The bean may be null when the details fetch failed; then no result is
						// set, but the toast still shows.
						if (homewkInfo != null) {
							homewkInfo.setWithState("y");
							Intent intent = new Intent();
							intent.putExtra(HOMEWORK_CONFIRM_TYPE, homewkInfo);
							setResult(RESULT_OK, intent);
						}
						showToast("已确认陪伴孩子完成本次作业，陪伴成长将体现在成长树上");
						
					}
				}
			});
		} else {
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
		
	}

	// ////////////////////////////////获取作业详情、评论列表及回复/评论////////////////////////////////
	/*
	 * 获取作业详情
	 */
	private void loadingHomeWorkDetails(){
		// No loading view here; a failed or unparsable response leaves the header blank, while a
		// parsed bean fills it.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("id", homwkId);
			String requestUrl = ParamsUtils.buildParams("student/classjob/detailClassJob/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(RESULTCODE resuleCode, String request, String result) {
					if (resuleCode == RESULTCODE.SUCCESS) {
						homewkInfo = ResponseUtils.getHomeworkDetails(mContext, result);
						if (homewkInfo != null) {
							showHomeworkDetailView(homewkInfo);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * 获取作业评论列表
	 * 
	 * @Title: loadingDetailComments 
	 */
	private void loadingDetailComments() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("id", homwkId);
			sendMap.put("type", "class_job");
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams("common/comment/list_comment/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(RESULTCODE resuleCode, String request, String result) {
					// Both pull indicators stop and the loading view hides on any result.
					onLoadView();
					hideLoading();
					if (resuleCode == RESULTCODE.SUCCESS) {
						List<CommentBean> getLists = ResponseUtils.getUserComments(mContext, result);
						// An empty or null page changes neither the list nor the load-more
						// setting.
						if (getLists != null && getLists.size() > 0) {
							// 不足10条时关闭"加载更多"
							Log.e("===",getLists.size()+" ");
							// A page of fewer than 10 is taken as the last: 10 on page 1 enables
							// load-more, then 4 on page 2 are appended and load-more turns off.
							if (getLists.size() < 10) {
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
							}

							// Appending relies on the adapter that page 1 built.
							if (page != 1) {
								for (CommentBean item : getLists) {
									commentlist.add(item);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								// Page 1 swaps in the returned list and a new CommentAdapter with
								// setHome(true), dropping any earlier pages.
								commentlist.clear();
								commentlist = getLists;
								if (mAdapter != null)
									mAdapter = null;
								mAdapter = new CommentAdapter(mContext, commentlist);
								mAdapter.setHome(true);
								mListview.setAdapter(mAdapter);
							}
						}
					}
				}
			});
		} else {
			onLoadView();
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
   	private void onLoadView() {
   		// Called on both outcomes of loadingDetailComments so neither pull indicator keeps
   		// spinning.
   		mListview.stopRefresh();
   		mListview.stopLoadMore();
   		mListview.setRefreshTime("刚刚");
   	}

	/**
	 * 语音转换文字
	 * @Title: openVoice2Words
	*/
	public void openVoice2Words(View v){
		startSpeech();
	}
	
	@Override
	protected void onSpeech2Words(String speechWords) {
		// Replaces the input with the recognized text and puts the cursor at its end.
		contentEdt.setText(speechWords);
		contentEdt.setSelection(contentEdt.length());
	}

	/**
	 * 回复与评论
	 * 
	 * @Title: sendMyCreditMsg
	 */
	public void sendMyCreditMsg(View v){
		String content = contentEdt.getText().toString();
		if(TextUtils.isEmpty(content)) showToast("评论内容不能为空哦");
		else{
			// An empty reply_user_id posts a plain comment; the input, hint and reply target reset
			// right after sending, before the server answers.
			publiMyCommentInfo(reply_user_id, content);
			contentEdt.setText("");
			contentEdt.setHint("评论...");
			reply_user_id = "";
			dismissSoftKeyboard();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 列表前有下拉头与详情头两项
		if(position-2 < 0 || position-2 >= commentlist.size())
			return;
		// Position 2 maps to comment 0; tapping one's own comment does nothing, any other sets its
		// author as the reply target and opens the keyboard.
		if(!commentlist.get(position-2).author_userInfo.id.equals(mSpUtil.getUserId())){
			reply_user_id = commentlist.get(position-2).author_userInfo.id;
			contentEdt.setHint("回复:"+commentlist.get(position-2).author_userInfo.name);
			getSoftInput(contentEdt);
		}
	}
	/**
	 *
	 * @Description: 评论列表项或作业详情中"评论"
	 */
	private void publiMyCommentInfo(String replyUser, String content) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("obj_type", "class_job");
			sendMap.put("obj_id", homwkId);
			sendMap.put("reply_to_user_id", replyUser);
			// Every comment sends a fixed rating of 5.
			sendMap.put("rating", 5);
			sendMap.put("content", content);
			String requestUrl = ParamsUtils.buildParams("common/comment/add_comment/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(RESULTCODE resuleCode, String request, String result) {
					// On success the string commentcount goes up by one, "7" to "8", the bean is
					// returned, and onRefresh reloads page 1 so the new comment appears; failure
					// changes nothing.
					if (resuleCode == RESULTCODE.SUCCESS) {
						if (homewkInfo != null) {
							homewkInfo.commentcount = ((Integer.parseInt(homewkInfo.commentcount)+1)+"");
							Intent intent = new Intent();
							intent.putExtra(HOMEWORK_CONFIRM_TYPE, homewkInfo);
							setResult(RESULT_OK, intent);
						}
						onRefresh();
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadingDetailComments();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page, which loadingDetailComments appends.
		page++;
		loadingDetailComments();
	}
	
	@Override
	protected void onDestroy() {
		// dbHelper exists only if a parent-and-child confirm succeeded during this activity.
		if (dbHelper != null)
			dbHelper.close();
		super.onDestroy();
	}
}
