// Stand-in for the AMap map SDK description of a circle to add to the map.
package com.amap.api.maps.model;

public final class CircleOptions {

	LatLng center;
	double radius;
	int fillColor;
	float zIndex;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** In metres. */
	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
