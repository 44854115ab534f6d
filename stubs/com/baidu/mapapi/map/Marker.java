// Stand-in for the Baidu map SDK marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	private LatLng position;
	private BitmapDescriptor icon;
	private final float anchorX;
	private final float anchorY;
	private final String title;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		title = options.title;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}
}
