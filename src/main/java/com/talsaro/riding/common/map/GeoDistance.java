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
		JNITools.CoordinateEncryptEx((float)lng1, (float)lat1, "bd09ll", bundle);
		double baiduX1 = bundle.getDouble("x");
		double baiduY1 = bundle.getDouble("y");
		JNITools.CoordinateEncryptEx((float)lng2, (float)lat2, "bd09ll", bundle);
		double baiduX2 = bundle.getDouble("x");
		double baiduY2 = bundle.getDouble("y");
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
		double d1 = lat1 * 0.01745329251994329;
		double d2 = lng1 * 0.01745329251994329;
		double d3 = lat2 * 0.01745329251994329;
		double d4 = lng2 * 0.01745329251994329;
		double r1 = Math.sin(d2);
		double r2 = Math.sin(d1);
		double r3 = Math.cos(d2);
		double r4 = Math.cos(d1);
		double r5 = Math.sin(d4);
		double r6 = Math.sin(d3);
		double r7 = Math.cos(d4);
		double r8 = Math.cos(d3);
		double[] r9 = new double[3];
		double[] r10 = new double[3];
		r9[0] = r4 * r3;
		r9[1] = r4 * r1;
		r9[2] = r2;
		r10[0] = r8 * r7;
		r10[1] = r8 * r5;
		r10[2] = r6;
		double r1_2 = Math.sqrt((r9[0] - r10[0]) * (r9[0] - r10[0])
				+ (r9[1] - r10[1]) * (r9[1] - r10[1]) + (r9[2] - r10[2])
				* (r9[2] - r10[2]));
		return (float) (Math.asin(r1_2 / 2.0) * 1.27420015798544E07);
	}
}
