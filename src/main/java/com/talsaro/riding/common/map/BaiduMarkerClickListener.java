/*
 * Adapts Baidu marker clicks to BaseMapView.MarkClickListener. With a callback, the clicked marker
 * is passed on and true marks the click consumed. With a null callback, false leaves the click to
 * the map.
 */
package com.talsaro.riding.common.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class BaiduMarkerClickListener implements BaiduMap.OnMarkerClickListener {

	private final BaiduMapView owner;
	private final BaseMapView.MarkClickListener callback;

	BaiduMarkerClickListener(BaiduMapView owner, BaseMapView.MarkClickListener callback) {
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
