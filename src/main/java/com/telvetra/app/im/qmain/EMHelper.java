/*
 * Wraps the Easemob chat SDK behind one process-wide instance. init must run first: it sets the
 * application context and the settings model and registers for command messages. Each incoming
 * command message is copied into a CmdLoaclMessage for the logged-in user and written with
 * Cupboard. A "message" broadcast follows so that receivers can refresh. Login, logout, login
 * state and the contact list go straight through to the SDK managers.
 */
package com.telvetra.app.im.qmain;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.telvetra.app.sharepreference.SharePreferenceUtil;
import com.telvetra.app.user.db.CmdLoaclMessage;
import com.telvetra.app.user.db.CupboardSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 环信聊天的入口: 登录、注销、好友列表、当前用户资料、消息提醒设置, 以及把收到的透传消息存入消息中心。
 */
public class EMHelper {

	/**
	 * Created lazily in getInstance, which is synchronized so two threads cannot create two
	 * instances.
	 */
	private static EMHelper instance;
	private Context appContext;
	/**
	 * Null until init runs, so getModel returns null before then.
	 */
	private EmModel model;
	private UserProfileManager profileManager = new UserProfileManager();

	public synchronized static EMHelper getInstance() {
		if (instance == null) {
			instance = new EMHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
		model = new EmModel(appContext);
		// Only EventNewCMDMessage is requested, so ordinary chat messages never reach cmdListener.
		EMChatManager.getInstance().registerEventListener(cmdListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage });
	}

	/** 透传消息(作业、通知、课堂点评)存为当前用户的消息, 并通知消息中心刷新 */
	private EMEventListener cmdListener = new EMEventListener() {

		@Override
		public void onEvent(EMNotifierEvent event) {
			// Missing attributes fall back to defaults: type 0 and empty strings for the rest.
			EMMessage message = (EMMessage) event.getData();
			CmdLoaclMessage local = new CmdLoaclMessage();
			// The user id is read when the message arrives, so the message belongs to whoever is
			// logged in at that moment.
			local.user_id = new SharePreferenceUtil(appContext, "userLogin").getUserId();
			local.type = message.getIntAttribute("type", 0);
			local.msg_id = message.getStringAttribute("msg_id", "");
			local.title = message.getStringAttribute("title", "");
			local.content = message.getStringAttribute("content", "");
			local.time = message.getStringAttribute("time", "");
			// A helper is opened and closed around each single insert; nothing stays open between
			// messages.
			CupboardSQLiteOpenHelper dbHelper = new CupboardSQLiteOpenHelper(appContext);
			CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).put(local);
			dbHelper.close();
			// Sent only after the row is written, so a receiver that reloads from the database
			// sees the new message.
			appContext.sendBroadcast(new Intent("message"));
		}
	};

	public EmModel getModel() {
		return model;
	}

	public UserProfileManager getUserProfileManager() {
		return profileManager;
	}

	/** 好友列表, 以环信用户名为键 */
	public Map<String, String> getContactList() {
		// Each username maps to itself. The map is new on every call, so edits to it do not touch
		// the SDK's list.
		Map<String, String> contacts = new HashMap<String, String>();
		for (String name : EMContactManager.getInstance().getContactUserNames()) {
			contacts.put(name, name);
		}
		return contacts;
	}

	public boolean isLoggedIn() {
		// Logged in means the SDK reports a non-empty current user name.
		return EMChatManager.getInstance().getCurrentUser().length() > 0;
	}

	public void login(String username, String password, EMCallBack callback) {
		EMChatManager.getInstance().login(username, password, callback);
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		// onSuccess runs on the caller's thread right after logout returns, so callback must be
		// non-null.
		callback.onSuccess();
	}

	/** 当前用户在聊天中显示的昵称和头像 */
	public static class UserProfileManager {

		/**
		 * Kept in memory only; nothing here saves it.
		 */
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
