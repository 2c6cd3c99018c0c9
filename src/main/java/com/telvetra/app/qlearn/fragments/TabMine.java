/*
 * Builds the personal "mine" tab: it inflates the layout, fills the header with an avatar, name
 * and class, and sends taps on its entries to other activities. For a parents account the header
 * shows a child, picked by matching the current child id in onCreateView or passed in by
 * onChoiceChildResult or a change_current_child broadcast. Otherwise the header shows the locally
 * stored UserInfo. getUserInfo fetches counts and VIP state on each onResume and after a child
 * change or payment broadcast. The receiver set up in initView stays registered on the host
 * activity until onDestroy.
 */
package com.telvetra.app.qlearn.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.pj.shops.ShopActivity;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.qlearn.mine.MineInfoActivity;
import com.telvetra.app.qlearn.mine.MineMessageActivity;
import com.telvetra.app.qlearn.mine.QrCodeCardActivity;
import com.telvetra.app.qlearn.mine.SettingActivity;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.student.BaseChildFragment;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.BecomeMemberActivity;
import com.telvetra.app.qlearn.student.ui.FeedbackActivity;
import com.telvetra.app.qlearn.student.ui.InteractiveActivity;
import com.telvetra.app.qlearn.student.ui.InvitationFriendActivity;
import com.telvetra.app.qlearn.student.ui.MyIntegralActivity;
import com.telvetra.app.qlearn.student.ui.SelectChildActivity;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.widget.MineEntry;
import com.telvetra.app.user.widget.TextProgressBar;
import com.telvetra.app.user.widget.VipWindow;

import java.util.HashMap;

public class TabMine extends BaseChildFragment implements View.OnClickListener{
	
	/**
	 * Root view inflated in onCreateView and handed to initView.
	 */
	private View view;
	private CircularImage avatar;
	private ImageView parentView;
	private TextView
		name,
		classNameTv,
		mTogetherTv,
		mParentTv,
		mCommentTv,
		mFansTv,//粉丝数
		mFollowTv;//关注数
	private RelativeLayout
		infoBtn,
		mTogetherBtn,
		mParentBtn,
		mFansBtn,
		mFollowBtn;
	private ImageView
		mSeedOneIma,
		mSeedTwoIma;
	private MineEntry 
		mScore,
		mScoreMall,//积分商城
		mBecomeMember,
		mMyCode,
		mInventFriend,
		mOpinion,
		mSetting,
		mMessage;
		
	private ImageView toMineInfo;//跳转到编辑个人信息页面
	private TextProgressBar mProgressBar;
	private TextView 
			mLevelOne,
			mLevelTwo;
	/**
	 * Locally stored profile read by initDatas, kept apart from userInfo further down, which holds
	 * the latest server response from getUserInfo.
	 */
	private UserInfo userinfo;
	
	private UserInfoReceiver receiver; 
	/**
	 * Broadcasting this action makes UserInfoReceiver reload the header from local storage through
	 * initDatas.
	 */
	public static final String BroadAction = "update_user_info";
	private ImageView iv_vip;
	private ImageView vip_info;
	/**
	 * Stays null until a response carries a non-empty type, and goes back to null when type is
	 * empty; onClick shows it only while it is non-null.
	 */
	private VipWindow vipWindow;
	
	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		// With a null parent the root's layout params are not resolved against container, which is
		// the lint warning the annotation hides.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_mine, null);
 
		initView(view);
		// myChildren and mSpUtil are inherited from BaseChildFragment. If the list is empty or
		// holds no child whose id equals the current one, the header keeps the layout's defaults
		// until a child is chosen.
		if(mSpUtil.getUserType().equals("parents")) {
			if(myChildren != null && myChildren.size() > 0) {
				for (ChildBean child : myChildren) {
					if(child.child_id.equals(mSpUtil.getCurrentChildId())) {
						 initChildrenDatas(child);
						 break;
					}
				}
			}
		}else {
			initDatas();
		}

		
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	@SuppressLint("CutPasteId")
	private void initView(View view) {
		avatar = (CircularImage)view.findViewById(R.id.mine_avatar);
		parentView = (ImageView) view.findViewById(R.id.mine_parents_view); 
		// Only parents see parentView and get a listener on the avatar, so for other users the
		// mine_avatar case in onClick is never reached.
		if(mSpUtil.getUserType().equals("parents")) {
			parentView.setVisibility(View.VISIBLE);
			avatar.setOnClickListener(this);
		}
		
		name = (TextView)view.findViewById(R.id.mine_name);
		classNameTv = (TextView)view.findViewById(R.id.mine_id);
		mTogetherTv = (TextView)view.findViewById(R.id.mine_praize_tv);
		mParentTv = (TextView)view.findViewById(R.id.mine_comment_tv);
		mFansTv = (TextView)view.findViewById(R.id.mine_share_tv);
		mFollowTv = (TextView)view.findViewById(R.id.mine_follow_tv);
		infoBtn = (RelativeLayout)view.findViewById(R.id.mine_info_btn);
		mTogetherBtn = (RelativeLayout)view.findViewById(R.id.mine_praize_rl);
		mParentBtn = (RelativeLayout)view.findViewById(R.id.mine_comment_rl);
		mFansBtn = (RelativeLayout)view.findViewById(R.id.mine_share_rl);
		mFollowBtn = (RelativeLayout)view.findViewById(R.id.mine_follow_rl);
		
		mSeedOneIma = (ImageView)view.findViewById(R.id.mine_grade_1_iv);
		mSeedTwoIma = (ImageView)view.findViewById(R.id.mine_grade_2_iv);
		mScore = (MineEntry)view.findViewById(R.id.mine_score_rl);
		mScoreMall = (MineEntry)view.findViewById(R.id.mine_score_mall_rl);
		mBecomeMember = (MineEntry)view.findViewById(R.id.mine_become_member_rl);
		mMyCode = (MineEntry)view.findViewById(R.id.mine_code_rl);
		mInventFriend = (MineEntry)view.findViewById(R.id.mine_invent_friend_rl);
		mOpinion = (MineEntry)view.findViewById(R.id.mine_opinion_rl);
		mSetting = (MineEntry)view.findViewById(R.id.mine_setting_rl);
		
		toMineInfo = (ImageView)view.findViewById(R.id.to_mine_info);
		
		mProgressBar = (TextProgressBar)view.findViewById(R.id.mine_progressbar);
		// Progress is set once to 80 here, and nothing else in this class changes it.
		mProgressBar.setProgress(80);
		
		mLevelOne = (TextView)view.findViewById(R.id.mine_grade_1);
		mLevelTwo = (TextView)view.findViewById(R.id.mine_grade_2);
				
		mMessage = (MineEntry)view.findViewById(R.id.mine_message);
		
		toMineInfo.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
		mTogetherBtn.setOnClickListener(this);
		mParentBtn.setOnClickListener(this);
		mFansBtn.setOnClickListener(this);
		mFollowBtn.setOnClickListener(this);
		mScore.setOnClickListener(this);
		mScoreMall.setOnClickListener(this);
		mBecomeMember.setOnClickListener(this);
		
		mMyCode.setOnClickListener(this);
		mInventFriend.setOnClickListener(this);
		mOpinion.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		
		// The receiver is registered on the host activity, and onDestroy unregisters it from that
		// same activity. A recreated view first unregisters the one registered before.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new UserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadAction);
		filter.addAction("change_current_child");
		filter.addAction("pay_with_success");
		// Registers for the three actions that UserInfoReceiver.onReceive tells apart.
		getActivity().registerReceiver(receiver, filter);
		
		
		iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
		vip_info = (ImageView) view.findViewById(R.id.iv_vip_info);
		
		vip_info.setOnClickListener(this);
		
	}
	

	
	
	private void initDatas() {
		// A null result leaves every header view as it was. The avatar loads only when fileurl_02
		// is non-empty, so otherwise the layout's image stays.
		userinfo = CustomerUtil.getUserInfo(getActivity());
		if(userinfo != null)
		{
			if(userinfo.avatarInfo!=null && !TextUtils.isEmpty(userinfo.avatarInfo.fileurl_02))
			{
				Glide.with(this).load(userinfo.avatarInfo.fileurl_02)
	            .placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv).into(avatar);
			}
			// Concatenating with "" shows the text "null" when nickname is null, instead of
			// passing null to setText.
			name.setText(userinfo.nickname + "");
	
			classNameTv.setText(mSpUtil.getClassName());//班级
		}
	}
	
	/**
	 * Fills the header from a child record. Unlike initDatas, it does not check avatar_02 before
	 * loading and always overwrites the name and class.
	 */
	private void initChildrenDatas(ChildBean myChild){
		Glide.with(this).load(myChild.avatar_02)
        .placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv).into(avatar);
		name.setText(myChild.name + "");
		classNameTv.setText(myChild.class_name);//班级
	}
	
	

	@Override
	public void onClick(View v) {
		// Each id opens one screen through the base class's startActivity(Class) helper. Fans and
		// follows share InteractiveActivity, with extra "type" 0 for fans and 1 for follows.
		switch (v.getId()) {
		case R.id.mine_avatar:
			startActivity(SelectChildActivity.class);
			break;
		case R.id.iv_vip_info:
			if(vipWindow!=null){
				vipWindow.showAsDropDown(v);
			}
			break;
		case R.id.to_mine_info://个人信息
			startActivity(MineInfoActivity.class);
			break;
		case R.id.mine_share_rl://粉丝
			Intent fanIntent = new Intent(mActivity, InteractiveActivity.class);
			fanIntent.putExtra("type", 0);
			startActivity(fanIntent);
			break;
		case R.id.mine_follow_rl://关注
			Intent followIntent = new Intent(mActivity, InteractiveActivity.class);
			followIntent.putExtra("type", 1);
			startActivity(followIntent);
			break;
		case R.id.mine_score_rl://积分
			startActivity(MyIntegralActivity.class);
			break;
		case R.id.mine_score_mall_rl://积分商城
			startActivity(ShopActivity.class);
			break;
		case R.id.mine_become_member_rl:
			startActivity(BecomeMemberActivity.class);
			break;
		case R.id.mine_code_rl://我的二维码
			startActivity(QrCodeCardActivity.class);
			break;
		case R.id.mine_message://消息中心
			startActivity(MineMessageActivity.class);
			break;
		case R.id.mine_invent_friend_rl://邀请好友
			startActivity(InvitationFriendActivity.class);
			break;
		case R.id.mine_opinion_rl://意见反馈
			startActivity(FeedbackActivity.class);
			break;
		case R.id.mine_setting_rl://设置
			startActivity(SettingActivity.class);
			break;

		default:
			break;
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from the same host activity it was registered on in initView.
		getActivity().unregisterReceiver(receiver);
	}



	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		initChildrenDatas(myChild);	
		getUserInfo();
	}
 
	private UserInfo userInfo;
	/**
	 * Sends a GET with the token and the current child id as user_id. The callback is the only
	 * place that writes the four counters and the VIP views.
	 */
	private void getUserInfo(){
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token",mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getCurrentChildId()); 
		String requestUrl = ParamsUtils.buildParams("common/common/get_userSomeThingData/",
				sendMap);
		
		MyAsyncHttp.get(mActivity, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {

			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
					String result) {
				Log.e("===", result);
				// Only a SUCCESS code, or a response that parses to a non-null UserInfo, changes
				// anything; otherwise the views keep their last values.
				if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS){
					userInfo = ResponseUtils.getUserInfo(mActivity, result);
					if(userInfo !=null){
						mFansTv.setText(userInfo.fans);
						mFollowTv.setText(userInfo.follow);
						// Both counts arrive as strings that may carry decimals. They are parsed
						// as float and cut toward zero, so "12.7" shows as "12".
						mParentTv.setText((int)Float.parseFloat(userInfo.peibancount)+"");
						mTogetherTv.setText((int)Float.parseFloat(userInfo.multiple_total)+"");
						// A null or empty type means no membership. The badge goes INVISIBLE and
						// keeps its space, the info icon is GONE, and the window is dropped so
						// taps on it do nothing.
						if(userInfo.type==null||userInfo.type.equals("")){
							iv_vip.setVisibility(View.INVISIBLE);
							vip_info.setVisibility(View.GONE);
							vipWindow = null;
							vip_info.setImageDrawable(null);
						}else{
							vip_info.setVisibility(View.VISIBLE);
							// One window is made and reused across responses, and only its expiry
							// date is refreshed each time.
							if(vipWindow == null){
								vipWindow = new VipWindow(mActivity);
							}
							vipWindow.setTime(userInfo.expiry_end_date);
							
							// "base" selects the base badge; any other non-empty type gets the
							// vip_follows drawable.
							if("base".equals(userInfo.type)){
								iv_vip.setImageResource(R.drawable.vip_base);
							}else{
								iv_vip.setImageResource(R.drawable.vip_follows);
							}
						}
					}
				}
			}
		});
		
	}
	
	class UserInfoReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// On change_current_child the header is redrawn only if the extra holds a child, but
			// counts are refetched either way. pay_with_success refetches so the VIP badge
			// reflects a new membership.
			if(intent.getAction().equals(BroadAction)){
				initDatas();
			}else if(intent.getAction().equals("change_current_child")){//切换了孩子
				ChildBean child = (ChildBean) intent.getSerializableExtra("change_current_child_data");
				if(child != null){
					initChildrenDatas(child);
				}
				getUserInfo();
			}else if(intent.getAction().equals("pay_with_success")){
				getUserInfo();
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume makes counts and VIP state follow changes made in screens
		// opened from this tab.
		getUserInfo();
	}
	
	
	
}
