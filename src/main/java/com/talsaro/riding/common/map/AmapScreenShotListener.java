/*
 * Delivers AMap screenshots to an OnBitmapReadyListener; only the one-argument callback reports
 * anything, and the overload with a status drops its bitmap.
 */
package com.talsaro.riding.common.map;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.talsaro.riding.ui.widget.b.RunChartFragment.OnBitmapReadyListener;

class AmapScreenShotListener implements AMap.OnMapScreenShotListener {

	private final RunMapView owner;
	private final OnBitmapReadyListener callback;

	AmapScreenShotListener(RunMapView owner, OnBitmapReadyListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// Bitmap.copy with false makes a new, immutable ARGB_8888 bitmap, so the listener gets its
		// own copy; the callback must not be null.
		callback.onBitmapReady(bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {
		// do nothing
	}
}
