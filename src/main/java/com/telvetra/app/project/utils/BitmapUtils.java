/*
 * Scales a bitmap to an exact width and height with filtering, so the aspect ratio may change.
 */
package com.telvetra.app.project.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

	/**
	 * 缩放图片到指定宽高（宽高分别缩放）
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
