/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** Nothing to set up in the stand-in. */
	public static void initialize(Context context) {
	}
}
