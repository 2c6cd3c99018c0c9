/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
