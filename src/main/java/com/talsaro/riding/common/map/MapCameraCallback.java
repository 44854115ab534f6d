/*
 * Camera-animation callback passed by showRunSummary; both hooks do nothing.
 */
package com.talsaro.riding.common.map;

import com.amap.api.maps.AMap;

class MapCameraCallback implements AMap.CancelableCallback {
	final RunMapView view;

	MapCameraCallback(RunMapView mapView) {
		this.view = mapView;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
	}
}
