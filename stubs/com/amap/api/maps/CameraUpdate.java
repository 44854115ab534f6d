// Stand-in for the AMap map SDK camera move: how it changes the camera of a map of a given size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

	static final int ZOOM_TO = 0;
	static final int ZOOM_BY = 1;
	static final int CHANGE_LATLNG = 2;
	static final int LATLNG_ZOOM = 3;
	static final int LATLNG_BOUNDS = 4;

	private final int kind;
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.kind = kind;
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	CameraPosition apply(CameraPosition camera, int width, int height, float minZoom, float maxZoom) {
		LatLng newTarget = camera.target;
		float newZoom = camera.zoom;
		switch (kind) {
		case ZOOM_TO:
			newZoom = zoom;
			break;
		case ZOOM_BY:
			newZoom = camera.zoom + zoom;
			break;
		case CHANGE_LATLNG:
			newTarget = target;
			break;
		case LATLNG_ZOOM:
			newTarget = target;
			newZoom = zoom;
			break;
		case LATLNG_BOUNDS:
			double west = Projection.worldX(bounds.southwest);
			double east = Projection.worldX(bounds.northeast);
			double north = Projection.worldY(bounds.northeast);
			double south = Projection.worldY(bounds.southwest);
			newTarget = Projection.fromWorld((west + east) / 2, (north + south) / 2);
			// the largest zoom at which the bounds fit inside the view less its padding
			double fit = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
			if (fit > 0)
				newZoom = (float) (Math.log(fit / 256) / Math.log(2));
			break;
		}
		return new CameraPosition(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)), camera.tilt,
				camera.bearing);
	}
}
