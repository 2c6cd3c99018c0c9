/* Stand-in for the Umeng social share SDK (old 4.x API, com.umeng.socialize): a plain share service that reports every share as done. Not the real library. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share panel's platforms and sign-in handlers. */
public class SocializeConfig {

	private List<UMSsoHandler> mSsoHandlers = new ArrayList<UMSsoHandler>();
	private List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.add(handler);
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}
}
