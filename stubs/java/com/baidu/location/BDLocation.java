/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.location;

/** One location fix. */
public class BDLocation {

	double latitude;
	double longitude;
	float radius;
	String addrStr;

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** The address, or null when the option did not ask for it. */
	public String getAddrStr() {
		return addrStr;
	}
}
