/* Stand-in for the Umeng social share SDK (old 4.x API, com.umeng.socialize): a plain share service that reports every share as done. Not the real library. */
package com.umeng.socialize.sso;

/** A platform's share handler: title and link of the share; addToSocialSDK has nothing to do here. */
public abstract class UMSsoHandler {

	protected String mTitle;
	protected String mTargetUrl;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void addToSocialSDK() {
	}
}
