/*
 * Hands the bitmap from a Baidu map snapshot straight to an OnBitmapReadyListener.
 * BaiduMapView.setOverlayListener creates one per request, and the callback is invoked without a
 * null check.
 */
package com.talsaro.riding.common.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.talsaro.riding.ui.widget.b.RunChartFragment.OnBitmapReadyListener;

class BaiduSnapshotCallback implements BaiduMap.SnapshotReadyCallback {
	
	private final BaiduMapView owner;
	private final OnBitmapReadyListener callback;
	
	BaiduSnapshotCallback(BaiduMapView owner, OnBitmapReadyListener callback){
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		callback.onBitmapReady(bitmap);
	}

}
