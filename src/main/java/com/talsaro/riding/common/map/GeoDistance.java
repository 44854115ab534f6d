/*
 * Measures the distance between two GpsPoints by a method picked with an integer. Mode 1 uses
 * spherical geometry in plain Java, mode 0 hands the work to Baidu's native tools through Bundles,
 * and any other mode gives 0.0.
 */
package com.talsaro.riding.common.map;

import android.os.Bundle;

import com.baidu.platform.comjni.tools.JNITools;
import com.talsaro.riding.run.outer.db.GpsPoint;

public class GeoDistance {
	public static double distanceBetween(GpsPoint p1, GpsPoint p2, int mode) {
		if (mode == 1) {
			return distanceByHaversine(p1.latitude, p1.longitude, p2.latitude,
					p2.longitude);
		} else if (mode == 0) {
			return distanceByBaiduMC(p1.latitude, p1.longitude, p2.latitude,
					p2.longitude);
		} else {
			return 0.0;
		}
	}

	private static double distanceByBaiduMC(double lat1, double lng1,
											double lat2, double lng2) {
		Bundle bundle = new Bundle();
		// One bundle receives both conversions, so the first point's x and y must be read before
		// the second call overwrites them; coordinates are narrowed to float, longitude first.
		JNITools.CoordinateEncryptEx((float)lng1, (float)lat1, "bd09ll", bundle);
		double baiduX1 = bundle.getDouble("x");
		double baiduY1 = bundle.getDouble("y");
		JNITools.CoordinateEncryptEx((float)lng2, (float)lat2, "bd09ll", bundle);
		double baiduX2 = bundle.getDouble("x");
		double baiduY2 = bundle.getDouble("y");
        // The native distance call reads x1, y1, x2 and y2 from this bundle and leaves its result
        // under the distance key.
        Bundle resultBundle = new Bundle();
        resultBundle.putDouble("x1", baiduX1);
        resultBundle.putDouble("y1", baiduY1);
        resultBundle.putDouble("x2", baiduX2);
        resultBundle.putDouble("y2", baiduY2);
        JNITools.GetDistanceByMC(resultBundle);
        return resultBundle.getDouble("distance");
	}

	private static double distanceByHaversine(double lat1, double lng1,
											  double lat2, double lng2) {
		// Converts degrees to radians, as the Rad names and the sin and cos calls below require.
		double lat1Rad = lat1 * 0.01745329251994329;
		double lng1Rad = lng1 * 0.01745329251994329;
		double lat2Rad = lat2 * 0.01745329251994329;
		double lng2Rad = lng2 * 0.01745329251994329;
		double sinLng1 = Math.sin(lng1Rad);
		double sinLat1 = Math.sin(lat1Rad);
		double cosLng1 = Math.cos(lng1Rad);
		double cosLat1 = Math.cos(lat1Rad);
		double sinLng2 = Math.sin(lng2Rad);
		double sinLat2 = Math.sin(lat2Rad);
		double cosLng2 = Math.cos(lng2Rad);
		double cosLat2 = Math.cos(lat2Rad);
		double[] point1 = new double[3];
		double[] point2 = new double[3];
		// Each point becomes a unit vector; the straight chord between two such vectors equals
		// 2·sin(θ/2) for their central angle θ.
		point1[0] = cosLat1 * cosLng1;
		point1[1] = cosLat1 * sinLng1;
		point1[2] = sinLat1;
		point2[0] = cosLat2 * cosLng2;
		point2[1] = cosLat2 * sinLng2;
		point2[2] = sinLat2;
		double chord = Math.sqrt((point1[0] - point2[0]) * (point1[0] - point2[0])
				+ (point1[1] - point2[1]) * (point1[1] - point2[1]) + (point1[2] - point2[2])
				* (point1[2] - point2[2]));
		// asin(chord / 2) recovers θ/2, and the fixed factor scales that half-angle into the
		// returned distance; identical points give a chord of 0 and so a distance of 0.
		return (float) (Math.asin(chord / 2.0) * 1.27420015798544E07);
	}
}
