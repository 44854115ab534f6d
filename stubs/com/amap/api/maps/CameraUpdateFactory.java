// Stand-in for the AMap map SDK factory of camera moves.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom, null, 0);
	}

	public static CameraUpdate zoomBy(float amount) {
		return new CameraUpdate(CameraUpdate.ZOOM_BY, null, amount, null, 0);
	}

	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(CameraUpdate.CHANGE_LATLNG, target, 0, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(CameraUpdate.LATLNG_ZOOM, target, zoom, null, 0);
	}

	/** Shows the bounds as large as they fit in the map view, padding pixels in from its edges. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(CameraUpdate.LATLNG_BOUNDS, null, 0, bounds, padding);
	}
}
