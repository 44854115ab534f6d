/*
 * Adapts AMap marker clicks to BaseMapView.MarkClickListener. With a callback, the clicked marker
 * is passed on and true marks the click consumed. With a null callback, false leaves the click to
 * the map.
 */
package com.talsaro.riding.common.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class AmapMarkerClickListener implements AMap.OnMarkerClickListener {

	private final RunMapView owner;
	private final BaseMapView.MarkClickListener callback;

	AmapMarkerClickListener(RunMapView owner, BaseMapView.MarkClickListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (callback != null) {
			callback.onMarkerClick(marker);
			return true;
		}
		return false;
	}

}
