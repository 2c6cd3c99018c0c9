/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.map;

/** A marker image (the app passes null for the default marker). */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
