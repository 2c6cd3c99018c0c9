/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/** The state of one map view: centre, zoom, own location; no tiles are drawn. */
public class BaiduMap {

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView mView;
	private LatLng mTarget = new LatLng(39.914935, 116.403119);
	private float mZoom = 12f;
	private boolean mMyLocationEnabled;
	private MyLocationConfiguration mLocationConfiguration;
	private MyLocationData mLocationData;
	private OnMapTouchListener mTouchListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	static double degreesPerPixel(float zoom) {
		return 360.0 / (256.0 * Math.pow(2.0, zoom));
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			mZoom = Math.max(3f, Math.min(21f, update.zoom));
		}
		mView.invalidate();
	}

	/** Applied at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return new MapStatus(mTarget, mZoom, new Point(mView.getWidth() / 2, mView.getHeight() / 2));
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** Removes overlays; the stand-in draws none. */
	public void clear() {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		mLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		mLocationData = data;
		mView.invalidate();
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mTouchListener = listener;
	}

	/** A finger drag moves the centre the other way; the listener gets every touch event. */
	void onTouch(MotionEvent event, float dx, float dy) {
		if (dx != 0f || dy != 0f) {
			LatLng to = getProjection().fromScreenLocation(
					new Point(Math.round(mView.getWidth() / 2f - dx), Math.round(mView.getHeight() / 2f - dy)));
			mTarget = to;
		}
		if (mTouchListener != null) {
			mTouchListener.onTouch(event);
		}
	}
}
