/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location. Each start() delivers one fix to the listeners on the main thread. The
 * place is read from the system properties baidu.location.lat, baidu.location.lng and
 * baidu.location.addr (default Tian'anmen, Beijing).
 */
public class LocationClient {

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation();
			location.latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "39.9087"));
			location.longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "116.3975"));
			location.radius = 30f;
			if (mOption.isNeedAddress) {
				location.addrStr = System.getProperty("baidu.location.addr", "北京市东城区天安门");
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mHandler.removeCallbacks(mDeliver);
		mHandler.post(mDeliver);
	}

	/** A fix not yet delivered is dropped. */
	public void stop() {
		mHandler.removeCallbacks(mDeliver);
	}
}
