// Stand-in for the AMap map SDK marker on the map.
package com.amap.api.maps.model;

import java.util.Collection;

public final class Marker {

	private final Collection<Marker> mapMarkers;
	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorU;
	private float anchorV;
	private float zIndex;
	private String title;
	private boolean visible = true;

	/** A marker of the map whose markers are mapMarkers; remove() takes it off. */
	public Marker(MarkerOptions options, Collection<Marker> mapMarkers) {
		this.mapMarkers = mapMarkers;
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
		zIndex = options.zIndex;
		title = options.title;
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

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		mapMarkers.remove(this);
	}
}
