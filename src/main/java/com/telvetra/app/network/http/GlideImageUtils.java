/*
 * Starts Glide loads into ImageViews, with a placeholder shown until the image arrives; avatars
 * use the default avatar drawable.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvetra.app.qlearn.student.R;

/**
 * Loads network images with Glide.
 */
public class GlideImageUtils {

	/**
	 * 加载头像，默认头像占位
	 */
	public static void setAvatar(Context context, String url, ImageView imageView) {
		setImageLoader(context, url, imageView, R.drawable.ease_default_avatar);
	}

	/**
	 * 加载图片，placeholderRes 为占位图（drawable 或 color）
	 */
	public static void setImageLoader(Context context, String url,
			ImageView imageView, int placeholderRes) {
		// Glide.with ties the request to the context's lifecycle; dontAnimate swaps the image in
		// without a fade.
		Glide.with(context).load(url).placeholder(placeholderRes)
				.dontAnimate().into(imageView);
	}
}
