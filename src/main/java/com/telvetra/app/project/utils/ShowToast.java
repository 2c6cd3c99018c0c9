/*
 * Shows a short toast from either a text string or a string resource id; the two overloads differ
 * only in where the text comes from.
 */
package com.telvetra.app.project.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
