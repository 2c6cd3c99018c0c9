/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The map's view: draws no map, but can be dragged to move the map's centre. */
public class MapView extends View {

	private BaiduMap mMap = new BaiduMap(this);
	private float mLastX;
	private float mLastY;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = 0f;
		float dy = 0f;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			dx = event.getX() - mLastX;
			dy = event.getY() - mLastY;
		}
		mLastX = event.getX();
		mLastY = event.getY();
		mMap.onTouch(event, dx, dy);
		return true;
	}
}
