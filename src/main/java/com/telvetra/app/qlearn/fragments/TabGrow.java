/*
 * Draws a child's growth tree from server data: once the view exists, a broadcast receiver is
 * registered and a request fills five counters, picks the tree's face image, and then adds old
 * leaves, newly earned leaves and five fruits as absolutely positioned images. Leaf and fruit
 * positions come from fixed coordinate tables scaled by ratios taken on the first pre-draw pass.
 * New leaves are counted from local TreeLeaf rows for the current child; they are animated only
 * while the fragment is visible, and the rows are deleted once drawn. The shared counter leafNum
 * numbers every leaf added and is reset on each reload.
 */
package com.telvetra.app.qlearn.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.BitmapUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.TreeHomeBean;
import com.telvetra.app.qlearn.student.BaseChildFragment;
import com.telvetra.app.qlearn.student.MenuActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.db.TreeLeaf;
import com.telvetra.app.user.widget.ClassWithStudentsWindow;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

public class TabGrow extends BaseChildFragment implements View.OnClickListener,
		ClassWithStudentsWindow.SelectCWithSListener {
	
	/**
	 * Registered in onViewCreated, where any earlier instance is unregistered first, and
	 * unregistered in onDestroy.
	 */
	private TreeRefreshReceiver receiver = null;
	private AbsoluteLayout mTreeRl; // 大树容器 绝对布局
	/**
	 * Reassigned for every leaf or fruit added, so it only ever holds the params of the last child
	 * view.
	 */
	private AbsoluteLayout.LayoutParams params; // 叶子，果实，大树等子叶斤，位置为绝对布局，设置params

	/** 原树叶，栅格图 的X，Y */
	private int[] locationX = { 234, 415, 247, 478, 207, 333, 253, 509, 274,
			204, 443, 418, 398, 284, 475, 290, 467, 227, 480, 293, 184, 454,
			391, 309, 237, 396, 279, 442, 435, 512, 179, 438, 499, 224, 512,
			208, 464, 195, 474, 399, 304, 238, 287, 442, 232, 319, 151, 363,
			175, 453, 498, 394, 248, 478, 279, 278, 406, 215, 318, 157, 446,
			546, 193, 534, 149, 519, 587, 138, 405, 214, 512, 177, 524, 266,
			254, 445, 521, 495, 117, 116, 560, 211, 265, 547, 372, 109, 495,
			152, 563, 304, 481, 152, 516, 148, 307, 551, 186, 153, 275, 555,
			137, 559, 524, 448, 183, 424, 118, 605, 585, 301, 102, 289, 560,
			177, 595, 316, 51, 523, 600, 178, 282, 642, 79, 126, 594, 168, 370,
			440, 107, 603, 205, 211, 414, 217, 594, 136, 613, 176, 267, 630, 72,
			56, 591, 262, 479, 409, 74, 402, 0, 161, 539, 256, 656, 479, 226,
			124, 225, 90, 643, 55, 14, 94, 622, 661, 279, 98, 351, 369, 350,
			643, 22, 29, 257, 500, 13, 640, 66, 608, 395, 293, 34, 65, 9, 154,
			316, 678, 280, 127, 74, 106, 451, 107, 323, 621, 199, 341, 519, 302,
			27, 652, 28, 577, 244, 358, 425, 304 };
	/**
	 * Paired by index with locationX: leaf n reads both arrays at n - 1. The add loops check only
	 * locationX.length.
	 */
	private int[] locationY = { 594, 321, 353, 600, 485, 510, 646, 559, 638,
			429, 507, 650, 420, 653, 377, 441, 659, 505, 462, 421, 410, 623,
			316, 508, 519, 549, 608, 599, 418, 499, 481, 354, 517, 328, 420,
			566, 335, 332, 497, 462, 458, 532, 396, 310, 649, 430, 483, 234,
			373, 485, 657, 510, 298, 338, 370, 332, 292, 622, 248, 406, 271,
			484, 308, 611, 515, 359, 530, 386, 257, 297, 612, 531, 566, 275,
			536, 446, 262, 250, 390, 334, 446, 646, 230, 567, 204, 357, 467,
			299, 374, 298, 300, 555, 226, 270, 160, 601, 645, 578, 118, 261,
			235, 470, 190, 179, 254, 146, 528, 563, 564, 187, 300, 134, 212,
			620, 595, 124, 304, 160, 277, 153, 198, 211, 331, 562, 324, 231,
			116, 219, 500, 497, 178, 260, 178, 219, 463, 522, 205, 122, 152,
			448, 430, 381, 427, 93, 138, 202, 513, 149, 514, 644, 122, 185,
			272, 84, 91, 632, 43, 380, 576, 576, 377, 238, 323, 545, 27, 202,
			156, 61, 49, 484, 455, 559, 53, 74, 539, 321, 208, 366, 91, 54,
			277, 590, 480, 106, 63, 452, 94, 109, 442, 602, 71, 145, 14, 411,
			70, 19, 99, 206, 335, 382, 413, 166, 29, 141, 77, 0 };

	/** 水果的 X，Y,等级 */
	private int[] fruitsLocationX = { 246, 475, 213, 166, 501 };
	/**
	 * Fruit i (1-based) reads index i - 1 of these arrays and of fruitsGradeText, and the fruit
	 * loop runs over fruitsLocationX.length.
	 */
	private int[] fruitsLocationY = { 149, 255, 299, 487, 474 };
	/**
	 * The grade labels are fixed here; server data never changes them.
	 */
	private String[] fruitsGradeText = { "1级", "1级", "1级", "1级", "1级"};

	private ImageButton changeButton;
	
	private TextView treeTitle;// 为家长时，显示孩子姓名。
	
	private TextView treeDe;
	private TextView treeZhi;
	private TextView treeTi;
	private TextView treeMei;
	private TextView treeLao;
	private TextView leafTxt;

	/**
	 * Makes the pre-draw listener capture the size and ratios only once.
	 */
	private boolean hasMeasured = false;
	int height, width;
	private double ratioX, ratioY;	// 根据大树容器的宽高获取 X，Y 方向的缩放比率。
	/**
	 * A 1-based leaf number that is raised before each add. It selects both the asset
	 * treepic/<n>.png and the coordinate pair at n - 1, and it keeps counting even when the tables
	 * have no slot left.
	 */
	private int leafNum = 0; // 树叶数目。
	private AssetManager manager;
	private ImageView treeFeel; // 大树的哭、笑 节点
	/**
	 * Starts true and is set from onHiddenChanged. While it is false the load callback skips new
	 * leaves and leaves their rows in the database, so they are drawn later when the fragment is
	 * shown.
	 */
	private boolean isVisibility = true;	// 判断是否可见   方便后台给添加动画，可见的时额动画，后台的直接添加图片
	private ClassWithStudentsWindow myStudentsWindow = null;// 本班所有学生的窗口

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams") @Nullable
	@Override
	public View  onCreateView(LayoutInflater inflater, 
			@Nullable ViewGroup container, @Nullable 
			Bundle savedInstanceState) {
		// Inflated without a parent; the view is returned and attached by the fragment machinery.
		View view = inflater.inflate(R.layout.tree, null);
		mTreeRl = (AbsoluteLayout) view.findViewById(R.id.tree_rl);
		Button button = (Button)view.findViewById(R.id.button1);
		treeFeel = (ImageView) view.findViewById(R.id.treeFeel);
		button.setOnClickListener(this);
		/** 加载assets文件夹下图片资源 */
		manager = getActivity().getAssets();
		/** 获取控件真实宽度 width 和 高度 height */
		ViewTreeObserver vto = mTreeRl.getViewTreeObserver();
		// The listener stays registered and returns true so drawing proceeds. hasMeasured stops it
		// from recomputing on later frames.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = mTreeRl.getMeasuredHeight();
					width = mTreeRl.getMeasuredWidth();
					// The leaf and fruit tables use a 700 x 832 design space, and these ratios map
					// it onto the container's measured size. For example, a width of 1050 gives
					// ratioX 1.5, so the first leaf's x of 234 lands at 351 px. The ratios are
					// taken only once, on the first pre-draw pass, and are 0 until then.
					ratioX = width * 1.0 / 700;
					ratioY = height * 1.0 / 832;
					LogUtil.e("控件的宽高为：" + width + "................" + height);
					LogUtil.e("控件的比率为：" + ratioX + "................" + ratioY);
					hasMeasured = true;
				}
				return true;
			}
		});
		changeButton = (ImageButton) view.findViewById(R.id.changeButton);
		changeButton.setOnClickListener(this);
		/** 将控件ID和文本初始化 */
		treeTitle = (TextView) view.findViewById(R.id.tree_title);
		treeDe = (TextView) view.findViewById(R.id.tree_text_de);
		treeZhi = (TextView) view.findViewById(R.id.tree_text_zhi);
		treeTi  = (TextView) view.findViewById(R.id.tree_text_ti);
		treeMei	= (TextView) view.findViewById(R.id.tree_text_mei);
		treeLao = (TextView) view.findViewById(R.id.tree_text_lao);
		leafTxt = (TextView) view.findViewById(R.id.tree_text_leaf);
		// Only a parent account with a current child gets the clickable name title and the
		// classmates window.
		if(mSpUtil.getUserType().equals("parents")&&currentChild!=null) {
			treeTitle.setText(currentChild.name);
			treeTitle.setOnClickListener(this);
			setMyclassStudentsWindow(currentChild);
		}
		/**让主界面隐藏背景图*/
		MenuActivity parentAct = (MenuActivity) getActivity();
		if(parentAct!=null){
			parentAct.dismissBackgroundImg();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Unregistering the previous receiver keeps a recreated view from leaving two receivers
		// registered.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new TreeRefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_current_child");
		getActivity().registerReceiver(receiver, filter);
		loadingGrowTreeDatas();
	}

	/**
	 * 获取当前孩子的新的树叶数量
	 */
	private int getCurrentChildNewLeafsNum(){
		// Each TreeLeaf row for the current child counts as one new leaf; a null or empty result
		// gives 0.
		int needAnimationNum = 0;
		List<TreeLeaf> leafs = CupboardFactory.cupboard().withDatabase(sqlDb).query(TreeLeaf.class)
				.withSelection("child_id = ?", mSpUtil.getCurrentChildId()).list();
		if(leafs!=null&&leafs.size()>0){
			needAnimationNum = leafs.size();
		}
		return needAnimationNum;
	}
	/**
	 * 判断此Fragment是否可见，可见的时候，添加树叶，防止多个fragment中树叶的添加，造成动画混乱，
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.e("growTree回调值为"+hidden);
		isVisibility = !hidden;
		if(!hidden){
			MenuActivity parentAct = (MenuActivity) getActivity();
			if(parentAct!=null){
				parentAct.dismissBackgroundImg();
			}
			//查询本地数据库的新树叶，以添加到大树上。
			showNewLeafs(getCurrentChildNewLeafsNum());
		}
	}
	/**
	 * 添加原有的树叶。
	 */
	private void showOldLeafs(int oldNum) {
		// Leaf numbers continue from leafNum. For example, with 10 total leaves and 3 new ones,
		// old leaves take numbers 1–7. A zero or negative count adds nothing.
		for (int i = 0; i < oldNum; i++) {
				leafNum++;
				if (leafNum < locationX.length) {
					addLeafWithoutAnimation(leafNum);
				}
		}
	}
	/**
	 * 添加新的有动画效果的叶子。
	 */
	private void showNewLeafs(int needAnimationNum) {
		// Continuing that example, the 3 new leaves take numbers 8–10, each with the scale
		// animation.
		for (int i = 0; i < needAnimationNum; i++) {
			leafNum++;
			if (leafNum < locationX.length) {
				addLeafWithAnimation(leafNum);
			}
		}
		// Rows are deleted only when at least one leaf was shown. The host activity is then asked
		// to refresh its tree label.
		if(needAnimationNum>0){
			//删除本地数据中的TreeLeaf字段
			CupboardFactory.cupboard().withDatabase(sqlDb).delete(TreeLeaf.class, "child_id = ?", mSpUtil.getCurrentChildId());
			MenuActivity parentAct = (MenuActivity) getActivity();
			if(parentAct!=null){
				parentAct.updateTreeLabel();
			}
		}
	}
	/**
	 * 点击事件集合
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**显示孩子列表*/
			case R.id.tree_title:
				showChildrenWindow(v);
				break;
			case R.id.button1:
				// 增加树叶
				leafNum++;
				if (leafNum < locationX.length) {
					addLeafWithAnimation(leafNum);
				}
			break;
			/** 切换大树的显示界面 */
			case R.id.changeButton:
				MenuActivity parentAct = (MenuActivity) getActivity();
				if(parentAct!=null){
					// Asks the host activity to swap to its other tree fragment, passing true.
					parentAct.changeTreeFragment(true);
				}
			break;
			default:
			break;
		}
	}

	/**
	 * Scratch bitmap shared by addFruits and addLeaf. Each call overwrites it with its own decoded
	 * image.
	 */
	Bitmap bitmap = null;

	/**
	 * 添加水果到树枝
	 */
	private void addFruits(int i) {
		/** 加载树枝布局 */
		View fruits = View.inflate(getActivity(), R.layout.tree_branch, null);
		// Setting a listener makes the fruit view clickable, so touches on it are consumed instead
		// of reaching the container.
		fruits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageView fruitsImage = (ImageView) fruits.findViewById(R.id.fruits_iv);
		TextView fruitsGrade = (TextView) fruits.findViewById(R.id.fruits_tv);

		try {
			/** assets 子目录下的张树的图片资源 */
			InputStream in = manager.open("treefruits/" + i + ".png");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Scaled by the same ratios as the positions, so image sizes follow the container
			// size.
			bitmap = BitmapUtils.scaleImage(bitmap,
					(int) (bitmap.getWidth() * ratioX),
					(int) (bitmap.getHeight() * ratioY));
		} catch (Exception e) {
			LogUtil.e("出现异常，未加载到资源图片");
		}
		if (bitmap != null) {
			fruitsImage.setImageBitmap(bitmap);
		}
		fruitsGrade.setText(fruitsGradeText[i-1]);
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (fruitsLocationX[i - 1] * ratioX),
				(int) (fruitsLocationY[i - 1] * ratioY));
		fruits.setLayoutParams(params);
		mTreeRl.addView(fruits, params);
	}

	/**
	 * 在赋值的位置添加一个叶子。并播放缩放动画
	 */
	private void addLeafWithAnimation(int num) {
		ImageView imageView = addLeaf(num);
		// Both axes grow to double size and shrink back together over 3000 ms.
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY",new float[] { 1f, 2f, 1f });
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX",new float[] { 1f, 2f, 1f });
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(scaleX).with(scaleY);
		animSet.setDuration(3000);
		animSet.start();
	}

	/**
	 * 在赋值的位置添加一个叶子。用作于大树容器，加载出来的时候的树叶加载
	 */
	private void addLeafWithoutAnimation(int num) {
		addLeaf(num);
	}

	/**
	 * 在指定的位置添加叶子（树叶， 花，一类的），本地已经有的图片等
	 */
	private ImageView addLeaf(int num) {
		try {
			/** assets 子目录下的张树的图片资源 */
			InputStream in = manager.open("treepic/" + num + ".png");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			bitmap = BitmapUtils.scaleImage(bitmap,
					(int) (bitmap.getWidth() * ratioX),
					(int) (bitmap.getHeight() * ratioY));
		} catch (Exception e) {
			LogUtil.e("出现异常，未加载到资源图片");
		}
		ImageView imageView = new ImageView(getActivity());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int)(locationX[num - 1] * ratioX), 
				(int)(locationY[num - 1] * ratioY));
		imageView.setLayoutParams(params);
		mTreeRl.addView(imageView, params);
		return imageView;
	}
	/**
	 * 加载树上的数据，发送请求，
	 */
	private void loadingGrowTreeDatas() {
		// Without a network only a toast is shown, and the tree keeps whatever it already
		// displays.
		if(NetWorkUtils.isNetworkAvailable(getActivity())){
			HashMap<String,Object> sendMap = new HashMap<String,Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("class_manager_id", mSpUtil.getChildClassId());
			sendMap.put("grade_id", mSpUtil.getChildGradeId());
			sendMap.put("school_id", mSpUtil.getChildSchoolId());
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			// The token and the class, grade, school and student ids come from stored preferences
			// and are appended to the endpoint path.
			String requestUrl = ParamsUtils.buildParams("student/growtree/bigTreeData/", sendMap);
			MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					// Non-success results and a null parsed bean are ignored and leave the screen
					// as it was.
					if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
						TreeHomeBean treeData = ResponseUtils.getTreeHomeDatas(getActivity(),result);
						if (treeData != null){
							/** 赋值 */
							treeDe.setText(treeData.F1count);
							treeZhi.setText(treeData.F2count);
							treeTi.setText(treeData.F3count);
							treeMei.setText(treeData.F4count);
							treeLao.setText(treeData.F5count);
							leafTxt.setText(treeData.peibancount);
							// Clearing all children removes both leaves and fruits. leafNum must
							// go back to 0 with them, or the redrawn leaves would take numbers
							// after the removed ones.
							mTreeRl.removeAllViews();
							leafNum = 0;
							// Any feeling other than "cry" or "smile" leaves the current face
							// image unchanged.
							if("cry".equals(treeData.feeling)){
								treeFeel.setImageResource(R.drawable.tree_cry);
							}else if("smile".equals(treeData.feeling)){
								treeFeel.setImageResource(R.drawable.tree_simle);
							}
							/** 添加旧树叶 */
							int allLeafs = Integer.parseInt(treeData.peibancount);
							int newLeafs = getCurrentChildNewLeafsNum();
							showOldLeafs(allLeafs-newLeafs);
							/** 添加新树叶 */
							if(isVisibility){
								showNewLeafs(newLeafs);
							}
							/** 添加水果 */
							for (int j = 0; j < fruitsLocationX.length; j++) {
								addFruits(j + 1);
							}
						}
					}
				}
			});
		}else{
			ShowToast.showShort(getActivity(), R.string.net_break);
		}
	}
	private void setMyclassStudentsWindow(ChildBean myChild) {
	/** 创建本班学生列表窗口 */
		myStudentsWindow = null;
		List<MyClassStudent> dbStudents = CupboardFactory.cupboard().withDatabase(sqlDb).query(MyClassStudent.class)
				.withSelection("class_id = ?", mSpUtil.getChildClassId()).list();
		myStudentsWindow = new ClassWithStudentsWindow(getActivity(),myChild,dbStudents,this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated.
		getActivity().unregisterReceiver(receiver);
	}
	class TreeRefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A child switch reloads the tree and then updates the title and classmates window
			// from the serialized child extra.
			if(intent.getAction().equals("change_current_child")){
				loadingGrowTreeDatas();
				ChildBean myChild = (ChildBean) intent.getSerializableExtra("change_current_child_data");
				treeTitle.setText(myChild.name);
				setMyclassStudentsWindow(myChild);
			}
		}
	}

	@Override
	public void onSelectResult(int type, String className,
			MyClassStudent selectClassStudent) {
		
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		// Only the title changes here. The tree itself is reloaded by TreeRefreshReceiver when a
		// change_current_child broadcast arrives.
		treeTitle.setText(myChild.name);
	}
}
