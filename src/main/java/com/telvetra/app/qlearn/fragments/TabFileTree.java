/*
 * Shows a paged growth-tree list for either the selected child or the whole class, loaded from
 * "student/growtree/listGrowtree/" with student_id "0" meaning the class. loadData sends the
 * request with the shared page counter, and its callback sets the header avatar and passes the
 * records to displayTreeDetail, which groups them two per row. The page counter advances only
 * after a response with at least 10 records. displayTreeDetail replaces the adapter when page is 1
 * and appends rows otherwise, so any path that starts over must set page to 1 before calling
 * loadData. type and student_id remember which tree is shown, so refresh, load-more and the
 * broadcast receiver registered in initView re-query that same tree.
 */
package com.telvetra.app.qlearn.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.TreeAdapter;
import com.telvetra.app.qlearn.modles.GrowTreeInfo;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.publish.RecordDetailActivity;
import com.telvetra.app.qlearn.student.BaseChildFragment;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 首页-成长树
 *
 */
public class TabFileTree extends BaseChildFragment implements 
	View.OnClickListener, XListView.IXListViewListener,
	TreeAdapter.OnTreeLeftClick, TreeAdapter.OnTreeRightClick, ClassWithStudentsWindow.SelectCWithSListener{

	private TextView ftTitle; // 标题，显示孩子或班级名字
	private XListView lv_trees;
	/**
	 * Next page to request: refresh and selection set it back to 1, and loadData raises it only
	 * after a full page arrives.
	 */
	private int page = 1;
	/**
	 * Rows backing the adapter; every inner list holds exactly two entries (left, right), and null
	 * marks an empty cell.
	 */
	private ArrayList<ArrayList<TreeInfo>> trArrayList;
	private View lv_head_view; // 可伸长的View
	private TreeAdapter treeAdapter;
	private CircularImage userAvatar; // 用户头像
	private ImageButton changeButton; // 切换按钮
	/**
	 * Id used by refresh and load-more while type is not 1; it is taken from the current child at
	 * init, then from the selection window or the change broadcast.
	 */
	private String student_id; // 当前学生的id
	private TreeRefreshReceiver receiver = null;
	private ClassWithStudentsWindow myStudentsWindow = null;
	private int type = 0; // 选择‘班级’为1，否则为选择‘孩子’
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View fileView = inflater.inflate(R.layout.fragment_files_tree, null);
		ftTitle = (TextView)fileView.findViewById(R.id.ft_title); // 标题
		// Inflated here so that initView can find the avatar inside it and add it as the list
		// header.
		lv_head_view = inflater.inflate(R.layout.item_tree_head, null); // 可伸缩的View
		return fileView;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view); // 初始化View
		initListener();
		Log.e("tag", "fragmentView 创建 View");
		// The first load always shows the current child's tree, which matches the default type of
		// 0.
		loadData(mSpUtil.getCurrentChildId());
	}
	
	// 加载成长树数据
	private void loadData(final String studentID) {
		showLoading();
		HashMap<String, Object> sendMap = new HashMap<>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("class_manager_id", mSpUtil.getChildClassId());
		// "0" asks for the class tree; the callback then parses with resultType 1 instead of 2.
		sendMap.put("student_id", studentID); // 0-班级；否则为孩子id
		sendMap.put("page", page);
		String requestUrl = ParamsUtils.buildParams("student/growtree/listGrowtree/",
				sendMap);

		MyAsyncHttp.get(getActivity(), requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						// These run before the result code is checked, so the loading and pull
						// indicators are cleared on failure as well.
						hideLoading();
						lv_trees.stopRefresh();
						lv_trees.stopLoadMore();
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							
							// Parse mode handed to getFileTreeLists: 2 for a child's tree, 1 for
							// the class tree.
							int resultType = 2; // 返回值类型
							if (studentID.equals("0")) { // 查询班级成长树时
								resultType = 1;
							}
							GrowTreeInfo info = ResponseUtils.getFileTreeLists(getActivity(), result, resultType);
							
							if (info != null) {
								// 学生头像
								if (info.studentInfo != null) {
									displayStudentData(info.studentInfo.avatarInfo.fileurl_02);
								}
								
								// 班级头像
								if (resultType == 1 && info.classInfo != null) {
									GlideImageUtils.setImageLoader(getActivity(), info.classInfo.class_avatr, userAvatar, R.drawable.tree_class_default);
								} else if (info.studentInfo != null){
									displayStudentData(info.studentInfo.avatarInfo.fileurl_02);
								}
								
								// This runs before page++, so displayTreeDetail still sees the
								// page the data came from; on page 1 it rebuilds the list.
								displayTreeDetail(info.getDetail());
								if (info.getDetail() != null) {
									// Fewer than 10 records is taken as the last page, and page
									// stays as it is. For example, 10 records on page 1 make page
									// 2 and enable pull-to-load. A null detail leaves both
									// settings unchanged.
									if (info.getDetail().size() < 10) {
										lv_trees.setPullLoadEnable(false);
									} else {
										page++; // 页数加1
										lv_trees.setPullLoadEnable(true);
									}
								}
							}
							
						} else {
							// On failure, the result string itself is shown as a toast.
							ShowToast.showShort(mActivity, result);
						}
					}
				});
	}
	
	/**
	 * 显示学生头像
	 * @param avatar 学生头像地址
	 */
	protected void displayStudentData(String avatar) {
		
		// 显示头像
		if (avatar != null) {
			// A null avatar leaves whatever image is already shown.
			GlideImageUtils.setAvatar(getActivity(), avatar, userAvatar);
		}
	}

	/**
	 * 加载成长树详情;<br>
	 * 将数据按每行两条分组;<br>
	 * 非第一页：向成长树列表中添加新的内容;<br>
	 * 第一页：用新的列表重新创建适配器;
	 */
	protected void displayTreeDetail(ArrayList<TreeInfo> detail) {
		// Stays empty when detail is null, so a null page 1 installs an empty adapter and a null
		// later page appends nothing.
		ArrayList<ArrayList<TreeInfo>> lists = new ArrayList<ArrayList<TreeInfo>>();	// 创建要添加的列表
		
		int arrayLength = 0;	// 可以创建的列表长度
		int currentPosition = 0;	//数组的当前位置，存放下一条数据的位置
		
		if (detail != null) {	// 有效的数据
			
			lists = new ArrayList<ArrayList<TreeInfo>>();	// 创建要添加的列表
			
			// 计算可以创建的数组长度
			if (detail.size() % 2 == 0) {
				arrayLength = detail.size() / 2;
			} else {
				arrayLength = detail.size() / 2 + 1;
			}
			
			// 对有效的数据进行处理，创建(循环)二维数组
			if (detail.size() > 2) {
				
				// 数据长度大于2，循环创建列表，添加两条数据
				for (int i = 0; i < arrayLength-1; i++) {
					ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
					treeInfos.add(detail.get(currentPosition++));
					treeInfos.add(detail.get(currentPosition++));
					lists.add(treeInfos);
				}
				
				// 创建最后一个列表，添加一条或两条数据
				if (detail.size() % 2 ==0) { // 偶数条数据
					ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
					treeInfos.add(detail.get(currentPosition++));
					treeInfos.add(detail.get(currentPosition++));
					lists.add(treeInfos);
				} else { // 奇数条数据
					ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
					treeInfos.add(detail.get(currentPosition++));
					treeInfos.add(null); // 没有数据则设置为null
					lists.add(treeInfos);
				}
			} else {
				
				// 数据不多于2条，创建列表并添加
				switch (detail.size()) {
				// An empty page 1 yields a row of two nulls and then the trailing blank row below.
				// An empty later page adds nothing.
				case 0: // 没有数据时
					// 第一次加载，首行为空则设置为空
					if (page == 1) {
						ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
						treeInfos.add(null); // 没有数据则设置为null
						treeInfos.add(null); // 没有数据则设置为null
						lists.add(treeInfos);
					}
					break;

				case 1: // 有一条数据时
					ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
					treeInfos.add(detail.get(0));
					treeInfos.add(null); // 没有数据则设置为null
					lists.add(treeInfos);
					break;

				case 2: // 有两条数据时
					ArrayList<TreeInfo> pairInfos = new ArrayList<TreeInfo>();
					pairInfos.add(detail.get(0));
					pairInfos.add(detail.get(1));
					lists.add(pairInfos);
					break;
				}
				// 第一次加载，尾部添加一个空行
				if (page == 1) {
					ArrayList<TreeInfo> treeInfos = new ArrayList<TreeInfo>();
					treeInfos.add(null); // 没有数据则设置为null
					treeInfos.add(null); // 没有数据则设置为null
					lists.add(treeInfos);
				}
			}
		}
		
		Log.e("===", (detail == null ? 0 : detail.size()) + " " + lists + "  " + trArrayList);
		// Later pages append to the list the adapter already holds and notify it. Page 1 builds a
		// new adapter, which drops rows from the previously shown child or class, so the click
		// listeners must be set again on it.
		if (page != 1) { // 判断是否第一次加载
			for (int i = 0; i < lists.size(); i++) {
				trArrayList.add(lists.get(i)); // 添加到集合中
			}
			treeAdapter.notifyDataSetChanged(); // 刷新界面
		} else {
			trArrayList = lists; // 赋值
			// 为成长树列表设置适配器
			treeAdapter = new TreeAdapter(trArrayList, mActivity); 
			treeAdapter.setLeftClick(this); // 左边item点击时
			treeAdapter.setRightClik(this); // 右边item点击时
			lv_trees.setAdapter(treeAdapter);
		}
	}

	// 监听器初始化
	private void initListener() {
		changeButton.setOnClickListener(this);
		userAvatar.setOnClickListener(this); // 监听头像点击
		// These attach to the empty adapter from initView; displayTreeDetail sets them again on
		// every adapter it creates.
		treeAdapter.setLeftClick(this); // 左边item点击时
		treeAdapter.setRightClik(this); // 右边item点击时
		lv_trees.setXListViewListener(this);
	}

	// view初始化
	private void initView(View view) {
		userAvatar = (CircularImage)lv_head_view.findViewById(R.id.user_circularImage); // 用户头像
		changeButton = (ImageButton)view.findViewById(R.id.changeImageButton); // 切换按钮
		lv_trees = (XListView)view.findViewById(R.id.lv_tree); // 成长树列表
		// The header is added before the first setAdapter call, as ListView requires on older
		// platform versions.
		lv_trees.addHeaderView(lv_head_view); // 添加头部
		
		// Both gestures start disabled; loadData turns pull-to-load on once a full page arrives,
		// and refreshes come from broadcasts and selections.
		lv_trees.setPullLoadEnable(false);
		lv_trees.setPullRefreshEnable(false);
		
		trArrayList = new ArrayList<ArrayList<TreeInfo>>();
		
		// 为成长树列表设置适配器
		treeAdapter = new TreeAdapter(trArrayList, getActivity()); 
		lv_trees.setAdapter(treeAdapter);
		
        // Without a current child, the title gets no click listener and no selection window is
        // built.
        if (currentChild != null) { // 显示用户头像及名字
			initChildrenDatas(currentChild);
			setMyclassStudentsWindow(currentChild);
		}
        
        // 注册广播
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new TreeRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_file_tree");
		filter.addAction("change_current_child");
		getActivity().registerReceiver(receiver, filter);
        
		student_id = mSpUtil.getCurrentChildId();
	}
	
	// 显示孩子的头像和名字
	private void initChildrenDatas(ChildBean myChild) {
		ftTitle.setOnClickListener(this); // 设置标题监听
		Glide.with(this).load(myChild.avatar_02)
		.placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv)
		.into(userAvatar);
		ftTitle.setText(myChild.name + "");
	}

	@Override
	public void onClick(View v) {
		// The host is cast to MenuActivity; the null check covers only a fragment that is not
		// attached.
		MenuActivity parentAct = (MenuActivity) getActivity();
		switch (v.getId()) {
		case R.id.changeImageButton: // 切换按钮
			if (parentAct != null) {
				// 通知父Activity切换Fragment
				parentAct.changeTreeFragment(false);
			}
			break;
			
		case R.id.ft_title: // 标题，用来选择班级
			if (myStudentsWindow != null) {
				myStudentsWindow.showPopupWindow(v);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 刷新方法
	 */
	@Override
	public void onRefresh() {
		// Setting page to 1 makes displayTreeDetail replace the list rather than append to it.
		page = 1; // 刷新时，page默认为1
		if (type == 1) { // 查看班级成长树
			loadData("0");
		} else { // 查看孩子成长树
			loadData(student_id);
		}
	}

	/**
	 * 加载更多方法
	 */
	@Override
	public void onLoadMore() {
		// page is not reset here, so the request uses the value the last full response advanced it
		// to.
		if (type == 1) { // 查看班级成长树
			loadData("0");
		} else { // 查看孩子成长树
			loadData(student_id);
		}
	}
	
	/**
	 * 成长树右边item点击
	 */
	@Override
	public void onRightClick(int position) {
		// position indexes trArrayList rows and index 1 is the right cell; empty (null) cells are
		// ignored.
		TreeInfo info = trArrayList.get(position).get(1); // 得到右边数据
		if (info != null) { // 有数据则跳转到详情页
			toRecordDetail(info);
		}
	}
	
	/**
	 * 成长树左边item点击
	 */
	@Override
	public void onLeftClick(int position) {
		TreeInfo info = trArrayList.get(position).get(0); // 得到左边数据
		if (info != null) { // 有数据则跳转到详情页
			toRecordDetail(info);
		}
	}
	
	// 跳转到成长记录详情页
	private void toRecordDetail(TreeInfo info) {
		Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
		
		intent.putExtra("record_id", info.getId()); // 成长记录的ID
		startActivity(intent);
	}
	
	// 查询本班学生，创建选择班级、学生的弹窗
	private void setMyclassStudentsWindow(ChildBean myChild) {
		myStudentsWindow = null;
		// Classmates are read from the local database for the child's class, and the window is
		// rebuilt with them each time the child changes.
		List<MyClassStudent> dbStudents = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassStudent.class)
				.withSelection("class_id = ?", mSpUtil.getChildClassId())
				.list();
		
		myStudentsWindow = new ClassWithStudentsWindow(getActivity(), myChild, dbStudents,
				this);
	}
	
	/**
	 * 成长树数据更新接收器
	 */
	class TreeRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 更新成长树界面数据
			if (intent.getAction().equals("refresh_file_tree")) {
				onRefresh();
				
			} else if (intent.getAction().equals("change_current_child")) {
				// The new child id is re-read from preferences before refreshing; the window is
				// then rebuilt from the ChildBean in the extra.
				student_id = mSpUtil.getCurrentChildId();
				onRefresh();
				ChildBean myChild = (ChildBean) intent.getSerializableExtra("change_current_child_data");
				setMyclassStudentsWindow(myChild);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initView.
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		initChildrenDatas(myChild);
	}

	@Override
	public void onSelectResult(int type, String className,
			MyClassStudent selected) {
		
		// Stored so that later refresh and load-more calls query the same class or student tree.
		this.type = type;
		page = 1;
		if (type == 1) { // 选择班级
			ftTitle.setText(className);
			refreshFileView("0");
		} else { // 选择孩子
			student_id = selected.student_id;
			ftTitle.setText(selected.student_name + "");
			refreshFileView(selected.student_id);
		}
	}
	
	// 选择班级或孩子后刷新
	private void refreshFileView(String studentId) {
		// page is reset here as well, so this method starts from page 1 whoever calls it.
		page = 1;
		loadData(studentId);
	}
}
