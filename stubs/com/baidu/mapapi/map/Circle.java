// Stand-in for the Baidu map SDK circle on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

	private final LatLng center;
	private final int radius;
	private final int fillColor;
	private final Stroke stroke;

	Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
		fillColor = options.fillColor;
		stroke = options.stroke;
		zIndex = options.zIndex;
	}
}
