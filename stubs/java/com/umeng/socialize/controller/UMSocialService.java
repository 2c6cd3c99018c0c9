/* Stand-in for the Umeng social share SDK (old 4.x API, com.umeng.socialize): a plain share service that reports every share as done. Not the real library. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.media.UMImage;

/** Holds what is to be shared; openShare reports it shared at once ("分享成功"). */
public class UMSocialService {

	private static String lastShareContent;

	private SocializeConfig mConfig = new SocializeConfig();
	private ShareType mShareType = ShareType.NORMAL;
	private String mShareContent;
	private UMImage mShareImage;

	UMSocialService() {
	}

	/** The content of the last share opened in this process, or null. */
	public static String getLastShareContent() {
		return lastShareContent;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareType(ShareType shareType) {
		mShareType = shareType;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		lastShareContent = mShareContent;
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
