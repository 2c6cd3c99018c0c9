package com.telvetra.app.im.qmain;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信聊天的入口: 登录、注销、好友列表、当前用户资料和消息提醒设置。
 */
public class EMHelper {

	private static EMHelper instance;
	private EmModel model;
	private UserProfileManager profileManager = new UserProfileManager();

	public synchronized static EMHelper getInstance() {
		if (instance == null) {
			instance = new EMHelper();
		}
		return instance;
	}

	public void init(Context context) {
		model = new EmModel(context.getApplicationContext());
	}

	public EmModel getModel() {
		return model;
	}

	public UserProfileManager getUserProfileManager() {
		return profileManager;
	}

	/** 好友列表, 以环信用户名为键 */
	public Map<String, String> getContactList() {
		Map<String, String> contacts = new HashMap<String, String>();
		for (String name : EMContactManager.getInstance().getContactUserNames()) {
			contacts.put(name, name);
		}
		return contacts;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser().length() > 0;
	}

	public void login(String username, String password, EMCallBack callback) {
		EMChatManager.getInstance().login(username, password, callback);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		callback.onSuccess();
	}

	/** 当前用户在聊天中显示的昵称和头像 */
	public static class UserProfileManager {

		private String nick;
		private String avatar;

		public void setCurrentUserNick(String nick) {
			this.nick = nick;
		}

		public void setCurrentUserAvatar(String avatar) {
			this.avatar = avatar;
		}
	}
}
