/*
 * Home tab with shortcut tiles that open feature screens through startActivity, and a title that
 * shows the current child's name for parent accounts. A receiver registered in onCreate and
 * unregistered in onDestroy listens for "change_current_child" broadcasts and updates the title.
 * onChoiceChildResult updates it the same way for a pick made from this tab's child window.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.student.BaseChildFragment;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.ClassRoomCommentStatisticsActivity;
import com.telvetra.app.qlearn.student.ui.GrowthReportActivity;
import com.telvetra.app.qlearn.student.ui.MoveActivity;
import com.telvetra.app.qlearn.student.ui.RewardActivity;
import com.telvetra.app.qlearn.ui.MyHomeWorkActivity;
import com.telvetra.app.qlearn.ui.SystemNoticeActivity;
import com.telvetra.app.user.db.ChildBean;

//首页的主页
public class TabHome extends BaseChildFragment implements View.OnClickListener{

	/**
	 * Set in onCreateView; the receiver and onChoiceChildResult later change its text.
	 */
	private TextView homeTitle; // 首页的标题
	private ChildReceiver receiver;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	// 更换当前家长关联的孩子
    	receiver = new ChildReceiver();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("change_current_child");
    	// Registered in onCreate rather than onCreateView, so registration lasts as long as the
    	// fragment and pairs with the unregister in onDestroy.
    	getActivity().registerReceiver(receiver, filter);
	}
	
	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View homeView = inflater.inflate(R.layout.fragment_home, null);
		RelativeLayout homework = (RelativeLayout)homeView.findViewById(R.id.button_homework);
		homework.setOnClickListener(this);
		RelativeLayout system = (RelativeLayout)homeView.findViewById(R.id.button_system);
		system.setOnClickListener(this);
		RelativeLayout credit = (RelativeLayout)homeView.findViewById(R.id.button_credit);
		credit.setOnClickListener(this);
		RelativeLayout video = (RelativeLayout)homeView.findViewById(R.id.button_video);
		video.setOnClickListener(this);
		RelativeLayout grow = (RelativeLayout)homeView.findViewById(R.id.button_grow);
		grow.setOnClickListener(this);
		RelativeLayout money = (RelativeLayout)homeView.findViewById(R.id.button_money);
		money.setOnClickListener(this);
		RelativeLayout award = (RelativeLayout)homeView.findViewById(R.id.button_award);
		award.setOnClickListener(this);
		RelativeLayout activity = (RelativeLayout)homeView.findViewById(R.id.button_activity);
		activity.setOnClickListener(this);
		
		// 当前家长，显示当前孩子的名字
		homeTitle = (TextView)homeView.findViewById(R.id.home_title);
		// The title is clickable only for the "parents" user type with a current child; otherwise
		// the home_title case in onClick is never reached.
		if (mSpUtil.getUserType().equals("parents") && currentChild != null) {
			homeTitle.setText(currentChild.name);
			homeTitle.setOnClickListener(this);
		}

		return homeView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.home_title: // 首页标题点击
    		showChildrenWindow(v); // 显示孩子列表
			break;

		case R.id.button_homework:
			startActivity(MyHomeWorkActivity.class);
			break;
		
		case R.id.button_system:
			startActivity(SystemNoticeActivity.class);
			break;

		case R.id.button_credit:
			startActivity(ClassRoomCommentStatisticsActivity.class);
			break;

		case R.id.button_grow:
			startActivity(GrowthReportActivity.class);
			break;

		case R.id.button_award:
			startActivity(RewardActivity.class);
			break;
		case R.id.button_activity:
			startActivity(MoveActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		homeTitle.setText(myChild.name);
	}
	
	/**
	 * 接收更换孩子的广播，显示孩子名字
	 *
	 */
	class ChildReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the child extra leaves the title unchanged.
			if (intent.getAction().equals("change_current_child")) {
				ChildBean child =  (ChildBean) intent.getSerializableExtra("change_current_child_data");
				// 显示名字
				if (child != null) {
					homeTitle.setText(child.name);
				}
			}
			
		}
		
	}
}
