/*
 * Base for chat screens built on the EaseUI activity: every subclass is locked to portrait and
 * gets mSpUtil, a preference helper opened on the "userLogin" store, ready once super.onCreate
 * returns.
 */
package com.telvetra.app.qlearn.student;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.telvetra.app.sharepreference.SharePreferenceUtil;

public class BaseChatActivity extends EaseBaseActivity {
	
	public SharePreferenceUtil mSpUtil;
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 竖屏
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// login
		mSpUtil = new SharePreferenceUtil(this, "userLogin");
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		}
	}
	
}
