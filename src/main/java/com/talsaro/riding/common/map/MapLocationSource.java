/*
 * Location source given to AMap in replay mode; activate stores AMap's listener in RunMapView so
 * showRunSummary can push positions.
 */
package com.talsaro.riding.common.map;

import com.amap.api.maps.LocationSource;

class MapLocationSource implements LocationSource {
	final RunMapView mapView;

	MapLocationSource(RunMapView amapView) {
		this.mapView = amapView;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mapView.locationListener = listener;
	}

	@Override
	public void deactivate() {

	}
}
