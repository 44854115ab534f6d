// Stand-in for the Baidu map SDK projection between positions and the map view's pixels (spherical Mercator,
// 256-pixel tiles, the map's target at the middle of the view).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public Point toScreenLocation(LatLng position) {
		MapStatus status = map.getMapStatus();
		double scale = worldSize(status.zoom);
		double x = (worldX(position) - worldX(status.target)) * scale + map.mapView.getWidth() / 2.0;
		double y = (worldY(position) - worldY(status.target)) * scale + map.mapView.getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	/** Pixels around the world at a zoom level. */
	static double worldSize(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	/** 0 at 180°W to 1 at 180°E. */
	static double worldX(LatLng position) {
		return (position.longitude + 180) / 360;
	}

	/** 0 at the north edge of the Mercator square to 1 at its south edge. */
	static double worldY(LatLng position) {
		double sin = Math.sin(Math.toRadians(position.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static LatLng fromWorld(double x, double y) {
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(latitude, x * 360 - 180);
	}
}
