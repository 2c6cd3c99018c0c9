/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Screen point to place, around the map's centre (a plain Mercator-like scale per zoom level). */
public final class Projection {

	private final BaiduMap mMap;

	Projection(BaiduMap map) {
		mMap = map;
	}

	public LatLng fromScreenLocation(Point point) {
		MapStatus status = mMap.getMapStatus();
		double degreesPerPixel = BaiduMap.degreesPerPixel(status.zoom);
		double lng = status.target.longitude + (point.x - status.targetScreen.x) * degreesPerPixel;
		double lat = status.target.latitude - (point.y - status.targetScreen.y) * degreesPerPixel
				* Math.cos(Math.toRadians(status.target.latitude));
		return new LatLng(lat, lng);
	}
}
