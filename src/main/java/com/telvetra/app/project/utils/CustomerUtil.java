/*
 * Stores the logged-in user as Gson JSON in private shared preferences under one key and reads it
 * back. Also draws a QR code into a black-on-white ARGB bitmap of the requested size.
 */
package com.telvetra.app.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvetra.app.qlearn.modles.UserInfo;

/**
 * 当前登录用户的保存与读取, 以及二维码图片的生成。
 */
public class CustomerUtil {

	private static final String PREFS = "userLogin";
	private static final String KEY_USER = "user_info";

	/** 没有保存过用户时返回 null */
	public static UserInfo getUserInfo(Context context) {
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
		return json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public static void saveUserInfo(Context context, UserInfo userInfo) {
		// commit blocks until the write finishes; its boolean result is not checked here.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_USER, new Gson().toJson(userInfo)).commit();
	}

	/** 生成二维码, 失败时返回 null */
	public static Bitmap createQRImage(String content, int width, int height) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
			// One int per pixel in row-major order: pixel (x, y) sits at y * width + x, which
			// setPixels reads back with a stride of width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		}
	}
}
