/*
 * Shows another user's profile, looked up by the id string passed in the intent, and offers chat,
 * adding or deleting a friend, and following or unfollowing. onData fetches the profile. The
 * callback stores it in personInfo, and showUserInfosView fills the views, sets up the main button
 * and, through initFriendsView, builds the more-menu window. Friend changes go through the IM SDK
 * on background threads and report back with runOnUiThread. Follow changes go to the server and
 * then reload the profile. Every button and menu action reads personInfo, so the profile must load
 * before they are used.
 */
package com.telvetra.app.qlearn.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.telvetra.app.im.db.InviteMessgeDao;
import com.telvetra.app.im.db.UserDao;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.im.ui.ChatActivity;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.user.widget.TwoItemsWindow;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

/**
 * 用户个人主页
 * 
 * 
 */
public class UserHomepagerActivity extends BaseFragmentActivity implements
		View.OnClickListener, TwoItemsWindow.PopWindowListener {

	/**
	 * Profile from the last successful lookup. It is null until then and is replaced on each
	 * reload after a follow change.
	 */
	private PersonBean personInfo = null;
	// 用户头像
	private CircularImageView userAvtar;
	// 用户名
	private TextView userName;
	private TextView userInfos;
	private TextView userSex;
	// 用户班级
	private TextView userClass;
	private LinearLayout userButton;
	// 用户按钮Text
	private TextView userBtnText;
	// 更多 弹出窗口
	private ImageView iv_more;
	/**
	 * True when the profile's IM user is already a contact; it switches the main button from
	 * adding a friend to opening a chat.
	 */
	private boolean isMyFriends = false;
	private TextView userFollwer;
	private LinearLayout userLlClass;

	// 通过什么方式查找好友
	public static final String IM_OR_MOBILE_OR_USERID = "im_or_mobile_or_userid";
	/**
	 * Lookup string from the intent, kept so that followPerson can reload the same profile.
	 */
	private String get_im_or_userid;

	/**
	 * Picks delete or add for the first menu item; set by initFriendsView.
	 */
	private boolean isFriend = false;
	/**
	 * Picks unfollow or follow for the second menu item; set from the profile's concern field.
	 */
	private boolean isConcern = false;

	/**
	 * Built by initFriendsView. It stays null when the profile belongs to the signed-in user, and
	 * more() then does nothing.
	 */
	private TwoItemsWindow window;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_user_homepager);
	}

	@Override
	protected void onInit() {
		userAvtar = (CircularImageView) findViewById(R.id.mine_avatar);
		userAvtar.setBorderWidth(3);
		userName = (TextView) findViewById(R.id.mine_name);
		userInfos = (TextView) findViewById(R.id.mine_info);
		userSex = (TextView) findViewById(R.id.user_sex);
		userClass = (TextView) findViewById(R.id.user_class);
		userButton = (LinearLayout) findViewById(R.id.user_button);
		userBtnText = (TextView) findViewById(R.id.user_button_text);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		userFollwer = (TextView) findViewById(R.id.mine_follwer);
		userLlClass = (LinearLayout) findViewById(R.id.mine_class);
	}

	@Override
	protected void onData() {
		get_im_or_userid = getIntent()
				.getStringExtra(IM_OR_MOBILE_OR_USERID);
		// A missing or empty lookup string closes the screen without making a request.
		if (null == get_im_or_userid || TextUtils.isEmpty(get_im_or_userid)) {
			finish();
		} else {
			loadinguserbaseinfos(get_im_or_userid);
		}

	}

	/**
	 * 获取用户的基本信息
	 */
	private void loadinguserbaseinfos(String im_or_userid) {
		if (NetWorkUtils.isNetworkAvailable(UserHomepagerActivity.this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("str", im_or_userid);
			sendMap.put("student_id", mSpUtil.getCurrentChildId());
			sendMap.put("type", "follow");
			String requestUrl = ParamsUtils.buildParams(
					"common/common/get_userinfo/", sendMap);
			MyAsyncHttp.get(UserHomepagerActivity.this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								personInfo = ResponseUtils.getUserBaseInfos(
										mContext, result);
								// A failed request or a body that yields no profile leaves the
								// screen unchanged, with no message.
								if (null != personInfo) {
									showUserInfosView();
								}
							}
						}
					});
		} else {
			ShowToast
					.showShort(UserHomepagerActivity.this, R.string.net_break);
		}

	}

	/**
	 * 显示用户的基本信息
	 */
	private void showUserInfosView() {
		GlideImageUtils.setAvatar(this,
				personInfo.avatarInfo.fileurl_02, userAvtar);
		userName.setText(personInfo.name);
		// user_type picks the role label. Parents hide the class row and flower count, and
		// students hide the flower count. An unmatched type leaves the label as it was.
		if ("parents".equals(personInfo.user_type)) {
			userInfos.setText("家长");
			userLlClass.setVisibility(View.GONE);
			userFollwer.setVisibility(View.GONE);
		} else if ("student".equals(personInfo.user_type)) {
			userInfos.setText("学生");
			userFollwer.setVisibility(View.GONE);
		} else if ("teacher".equals(personInfo.user_type)) {
			userInfos.setText("老师");
		} else if ("classteacher".equals(personInfo.user_type)) {
			userInfos.setText("班主任");
		} else if ("headmaster".equals(personInfo.user_type)) {
			userInfos.setText("校长");
		}
		// Only the first school entry is shown, as the school name followed directly by the class
		// name.
		if (null != personInfo.school_info && personInfo.school_info.size() > 0
				&& null != personInfo.school_info.get(0)) {
			userClass.setText(personInfo.school_info.get(0).school_name
					+ personInfo.school_info.get(0).class_name);
		}
		userFollwer.setText(personInfo.flower_count + "");
		// A concern value of "1" means the user is already followed, so the second menu item
		// offers to unfollow.
		if ("1".equals(personInfo.concern)) {
			isConcern = true;
			initFriendsView("取消关注");
		} else {
			isConcern = false;
			initFriendsView("关注");
		}
		// Any sex value other than female, including null, shows the male label.
		if ("female".equals(personInfo.sex)) {
			userSex.setText("女");
		} else {
			userSex.setText("男");
		}
		// The main button stays hidden when the IM id is empty or is the signed-in user. Otherwise
		// it opens a chat with an existing contact or offers to add one.
		if (null != personInfo.im_user_id
				&& !TextUtils.isEmpty(personInfo.im_user_id)
				&& !EMChatManager.getInstance().getCurrentUser()
						.equals(personInfo.im_user_id)) {

			if (EMHelper.getInstance().getContactList()
					.containsKey(personInfo.im_user_id)) {
				userButton.setVisibility(View.VISIBLE);
				userButton.setOnClickListener(this);
				userBtnText.setText("发消息");
				isMyFriends = true;
			} else {
				userButton.setVisibility(View.VISIBLE);
				userButton.setOnClickListener(this);
				userBtnText.setText("加为好友");
			}
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_button:
			if (isMyFriends) {
				// If a ChatActivity instance is already open, this screen closes instead of
				// starting another chat.
				if (ChatActivity.activityInstance != null) {
					finish();
				} else {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("userId", personInfo.im_user_id);
					startActivity(intent);
				}
			} else {// 添加该好友
				addContact(personInfo.im_user_id);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 添加contact
	 */
	public void addContact(final String toAddUsername) {
		// Checks run in order: the user's own id first, then the contact list. A contact who is
		// blacklisted gets a blacklist notice, and any other contact gets an already-friend
		// notice. Only a non-contact reaches the add request.
		if (EMChatManager.getInstance().getCurrentUser()
				.equals(toAddUsername)) {
			new SweetAlertDialog(UserHomepagerActivity.this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("不能添加自己").setConfirmText("确定")
					.showCancelButton(false)
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog dialog) {
							dialog.dismissWithAnimation();
						}
					}).show();
			return;
		}
		if (EMHelper.getInstance().getContactList()
				.containsKey(toAddUsername)) {
			// 该用户在黑名单中
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(toAddUsername)) {
				new EaseAlertDialog(UserHomepagerActivity.this, "黑名单好友，无需添加").show();
				return;
			}
			// 提示已在好友列表中，无需添加
			new EaseAlertDialog(UserHomepagerActivity.this,
					com.easemob.easeui.R.string.This_user_is_already_your_friend).show();
			return;
		}

		// The add request runs off the UI thread and posts its toast back with runOnUiThread. A
		// failure shows the exception message.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(toAddUsername,
							"加个好友呗");
					runOnUiThread(new Runnable() {
						public void run() {
							ShowToast.showShort(UserHomepagerActivity.this,
									"好友申请已发送成功");
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							ShowToast.showShort(UserHomepagerActivity.this,
									e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	public void deleteContact(final String tobeDeleteUser) {
		// The dialog ignores touches outside it and is dismissed on both success and failure.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					// Removes the contact through the SDK first, then the local invitation
					// messages, the stored contact and the in-memory contact list. If the SDK call
					// throws, none of the local data is removed and only the error is shown.
					EMContactManager.getInstance().deleteContact(
							tobeDeleteUser);
					InviteMessgeDao invitedao = new InviteMessgeDao(
							UserHomepagerActivity.this);
					invitedao.deleteMessage(tobeDeleteUser);
					UserDao userdao = new UserDao(UserHomepagerActivity.this);
					userdao.deleteContact(tobeDeleteUser);
					// 删除db和内存中此用户的数据
					EMHelper.getInstance().getContactList()
							.remove(tobeDeleteUser);

					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// On success this screen closes, along with any open ChatActivity.
							finish();
							if (ChatActivity.activityInstance != null) {
								ChatActivity.activityInstance.finish();
							}
						}
					});

				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							ShowToast.showShort(UserHomepagerActivity.this,
									e.getMessage());
						}
					});

				}

			}
		}).start();
	}

	public void more(View v) {
		// window is null until the profile loads, and also for the signed-in user's own profile.
		if (null != window) {
			window.showPopupWindow(v);
		}
	}

	/**
	 * action is "yes" to follow and "no" to unfollow, as onItemsClik chooses from isConcern.
	 */
	private void followPerson(String id, String action) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("id", id);
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		sendMap.put("action", action);
		sendMap.put("token", mSpUtil.getToken());
		String requestUrl = ParamsUtils.buildParams(
				"common/group/followFriend/", sendMap);
		MyAsyncHttp.get(UserHomepagerActivity.this, requestUrl,
				new MyAsyncHttp.AsyncCallBackListener() {

					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
							String request, String result) {
						// On success the profile is reloaded, so isConcern and the menu labels
						// follow the server's state, and a pay_with_success broadcast is sent.
						// Failures are silent.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("关注成功");
							loadinguserbaseinfos(get_im_or_userid);
							Intent intent = new Intent("pay_with_success");
							sendBroadcast(intent);
						}
					}
				});

	}

	/**
	 * 初始化 朋友按钮
	 */
	private void initFriendsView(String follow) {
		// The check uses the loaded im_user_id, whichever id the intent named. The more button and
		// menu appear unless that id equals the signed-in IM user.
		if (!EMChatManager.getInstance().getCurrentUser()
				.equals(personInfo.im_user_id)) {
			iv_more.setVisibility(View.VISIBLE);
			// A contact gets a delete option and anyone else an add option. The second item always
			// carries the follow label passed in.
			if (EMHelper.getInstance().getContactList()
					.containsKey(personInfo.im_user_id)) {
				isFriend = true;
				// 如果该好友已存在，则提供删除
				window = new TwoItemsWindow(this, "删除好友", follow, this);
			} else {
				isFriend = false;
				window = new TwoItemsWindow(this, "加为好友", follow, this);
			}
		} else {
			iv_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemsClik(int position) {
		// Item 1 deletes or adds the friend, and item 2 unfollows or follows, using the flags set
		// when the profile was shown.
		switch (position) {
		case 1:
			if (isFriend) {
				deleteContact(personInfo.im_user_id);
			} else {
				addContact(personInfo.im_user_id);
			}
			break;
		case 2:
			if (isConcern) {
				followPerson(personInfo.id, "no");
			} else {
				followPerson(personInfo.id, "yes");
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
