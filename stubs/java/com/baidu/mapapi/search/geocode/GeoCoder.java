/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Address to place and back, answered on the main thread. Every address is found at the
 * configured place (system properties baidu.location.lat / baidu.location.lng), and every place
 * is at the configured address (baidu.location.addr); defaults: Tian'anmen, Beijing.
 */
public class GeoCoder {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		final LatLng place = new LatLng(Double.parseDouble(System.getProperty("baidu.location.lat", "39.9087")),
				Double.parseDouble(System.getProperty("baidu.location.lng", "116.3975")));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetGeoCodeResult(new GeoCodeResult(place, option.address));
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		final String address = System.getProperty("baidu.location.addr", "北京市东城区天安门");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, address));
				}
			}
		});
		return true;
	}

	/** Releases the coder: answers still on their way reach no listener. */
	public void destroy() {
		mListener = null;
	}
}
