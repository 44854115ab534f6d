package com.talsaro.common.widget;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.download.BitmapDownloadTask;

class NetImageLoadListener implements BitmapDownloadTask.BitmapListener {
	final NetImageView view;

	NetImageLoadListener(NetImageView view) {
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(Object tag, NEBitmap loadedBitmap) {
		view.onBitmapLoaded(tag, loadedBitmap);
	}
}
