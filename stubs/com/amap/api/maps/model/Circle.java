// Stand-in for the AMap map SDK circle on the map.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Circle {

	private final Collection<Circle> mapCircles;
	private LatLng center;
	private double radius;
	private int fillColor;
	private int strokeColor;
	private float strokeWidth;
	private final float zIndex;

	/** A circle of the map whose circles are mapCircles; remove() takes it off. */
	public Circle(CircleOptions options, Collection<Circle> mapCircles) {
		this.mapCircles = mapCircles;
		center = options.center;
		radius = options.radius;
		fillColor = options.fillColor;
		zIndex = options.zIndex;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void remove() {
		mapCircles.remove(this);
	}
}
