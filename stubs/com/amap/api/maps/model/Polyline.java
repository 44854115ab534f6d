// Stand-in for the AMap map SDK line on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

	private final Collection<Polyline> mapPolylines;
	private final List<LatLng> points;
	private boolean visible = true;

	/** A line of the map whose lines are mapPolylines; remove() takes it off. */
	public Polyline(PolylineOptions options, Collection<Polyline> mapPolylines) {
		this.mapPolylines = mapPolylines;
		points = new ArrayList<LatLng>(options.points);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		mapPolylines.remove(this);
	}
}
