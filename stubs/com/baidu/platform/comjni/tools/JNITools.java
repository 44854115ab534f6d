// Stand-in for the Baidu map SDK's native coordinate helper. Baidu's own Mercator is stood in for by the spherical
// Mercator in metres (x east of Greenwich, y north of the equator); distances are along the great circle.
package com.baidu.platform.comjni.tools;

import android.os.Bundle;

public class JNITools {

	private static final double EARTH_RADIUS = 6371008.8;

	/** Writes the Mercator "x" and "y" of a position into the bundle. */
	public static boolean CoordinateEncryptEx(float lng, float lat, String coordType, Bundle result) {
		result.putDouble("x", EARTH_RADIUS * Math.toRadians(lng));
		result.putDouble("y", EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
		return true;
	}

	/** The distance in metres between the Mercator points ("x1","y1") and ("x2","y2"), also put as "distance". */
	public static double GetDistanceByMC(Bundle points) {
		double lng1 = points.getDouble("x1") / EARTH_RADIUS;
		double lat1 = 2 * Math.atan(Math.exp(points.getDouble("y1") / EARTH_RADIUS)) - Math.PI / 2;
		double lng2 = points.getDouble("x2") / EARTH_RADIUS;
		double lat2 = 2 * Math.atan(Math.exp(points.getDouble("y2") / EARTH_RADIUS)) - Math.PI / 2;
		double h = Math.sin((lat2 - lat1) / 2) * Math.sin((lat2 - lat1) / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin((lng2 - lng1) / 2) * Math.sin((lng2 - lng1) / 2);
		double distance = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
		points.putDouble("distance", distance);
		return distance;
	}
}
