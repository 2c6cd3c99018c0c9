/* Stand-in for the Umeng social share SDK (old 4.x API, com.umeng.socialize): a plain share service that reports every share as done. Not the real library. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from a drawable resource. */
public class UMImage {

	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}
