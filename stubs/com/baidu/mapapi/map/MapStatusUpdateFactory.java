// Stand-in for the Baidu map SDK factory of map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG, target, 0, null, 0, 0);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_TO, null, zoom, null, 0, 0);
	}

	/** Shows the bounds as large as they fit in the map view. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(MapStatusUpdate.LATLNG_BOUNDS, null, 0, bounds, 0, 0);
	}

	/** Shows the bounds as large as they fit in width x height pixels. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		return new MapStatusUpdate(MapStatusUpdate.LATLNG_BOUNDS, null, 0, bounds, width, height);
	}
}
