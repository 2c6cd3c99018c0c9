/*
 * Shows a social share panel for a title and a link, using the share SDK. The constructor
 * registers the Sina, QQ, QZone, WeChat and WeChat-moments handlers, and passes the title and URL
 * to the QQ and WeChat ones. showShareDialog then sets the platforms to offer, uses the link as
 * the share text, attaches a bundled logo image and opens the panel on the stored activity.
 */
package com.telvetra.app.project.utils;

import android.app.Activity;

import com.telvetra.app.qlearn.student.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareDialog {
	private Activity mActivity;
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String title;
	private String shareUrl;

	public ShareDialog(Activity activity, String title, String url) {
		this.mActivity = activity;
		this.title = title;
		this.shareUrl = url;
		// Handlers are registered only here, so they keep the title and URL that were given to
		// this constructor.
		configPlatforms();
	}

	private void configPlatforms() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		addQQQZonePlatform();
		addWXPlatform();
	}

	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		final UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,
				appId, appKey);
		qqSsoHandler.setTitle(title);
		qqSsoHandler.setTargetUrl(shareUrl);
		qqSsoHandler.addToSocialSDK();

		// QZone reuses the QQ credentials but is given no title or target URL here.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.setTitle(title);
		wxHandler.setTargetUrl(shareUrl);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTitle(title);
		wxCircleHandler.setTargetUrl(shareUrl);
		wxCircleHandler.addToSocialSDK();
	}

	public void showShareDialog() {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		mController.setShareType(ShareType.NORMAL);
		mController.setShareContent(shareUrl);
		UMImage urlImage = new UMImage(mActivity, R.drawable.um_share_logo);
		mController.setShareImage(urlImage);
		mController.openShare(mActivity, false);
	}

	/**
	 * This changes only the stored field; the handlers registered by the constructor keep the
	 * earlier title.
	 */
	public void setTitle(String title){
		this.title = title;
	}
}
