/* Stand-in for the Baidu map and location SDK: a plain map and location service, only what this app calls. Not the real library. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new centre or a new zoom. */
public final class MapStatusUpdate {

	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
