/*
 * Copies text to the system clipboard as an unlabeled plain-text clip, and converts dp to pixels
 * by screen density.
 */
package com.telvetra.app.project.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Small app helpers: clipboard and dp to px.
 */
public class AppUtils {

	/**
	 * 复制文本到剪贴板
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, cast to 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
