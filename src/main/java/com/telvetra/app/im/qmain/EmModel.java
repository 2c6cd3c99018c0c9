/*
 * Stores three message-alert switches in the private "em_settings" preferences file. Each switch
 * is on until it is first set, and each setter commits synchronously.
 */
package com.telvetra.app.im.qmain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息提醒设置(通知、声音、震动), 保存在本地, 重启后仍然有效。
 */
public class EmModel {

	private SharedPreferences mSp;

	public EmModel(Context context) {
		mSp = context.getSharedPreferences("em_settings", Context.MODE_PRIVATE);
	}

	public boolean getSettingMsgNotification() {
		// true when never set, so a fresh install starts with notifications on.
		return mSp.getBoolean("notification", true);
	}

	public void setSettingMsgNotification(boolean on) {
		// commit writes the value before returning, so a read right after sees it.
		mSp.edit().putBoolean("notification", on).commit();
	}

	public boolean getSettingMsgSound() {
		return mSp.getBoolean("sound", true);
	}

	public void setSettingMsgSound(boolean on) {
		mSp.edit().putBoolean("sound", on).commit();
	}

	public boolean getSettingMsgVibrate() {
		return mSp.getBoolean("vibrate", true);
	}

	public void setSettingMsgVibrate(boolean on) {
		mSp.edit().putBoolean("vibrate", on).commit();
	}
}
