/*
 * Logs errors under one fixed tag; valueOf prints a null message as "null".
 */
package com.telvetra.app.project.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "qlearn";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
