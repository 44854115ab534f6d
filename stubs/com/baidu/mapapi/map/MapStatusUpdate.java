// Stand-in for the Baidu map SDK map status change: how it changes the status of a map of a given size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

	static final int NEW_LATLNG = 0;
	static final int ZOOM_TO = 1;
	static final int LATLNG_BOUNDS = 2;

	private final int kind;
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width;
	private final int height;

	/** width and height 0 stand for the whole map view. */
	MapStatusUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
		this.kind = kind;
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	MapStatus apply(MapStatus status, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
		LatLng newTarget = status.target;
		float newZoom = status.zoom;
		switch (kind) {
		case NEW_LATLNG:
			newTarget = target;
			break;
		case ZOOM_TO:
			newZoom = zoom;
			break;
		case LATLNG_BOUNDS:
			double west = Projection.worldX(bounds.southwest);
			double east = Projection.worldX(bounds.northeast);
			double north = Projection.worldY(bounds.northeast);
			double south = Projection.worldY(bounds.southwest);
			newTarget = Projection.fromWorld((west + east) / 2, (north + south) / 2);
			// the largest zoom at which the bounds fit in the given width and height
			double fit = Math.min((width > 0 ? width : viewWidth) / (east - west),
					(height > 0 ? height : viewHeight) / (south - north));
			if (fit > 0)
				newZoom = (float) (Math.log(fit / 256) / Math.log(2));
			break;
		}
		return new MapStatus(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)));
	}
}
