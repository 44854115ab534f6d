package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

class BitmapDecodedNotifier implements Runnable {
	final BitmapDecodeTask task;
	final Bitmap bitmap;

	BitmapDecodedNotifier(BitmapDecodeTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.listener.onBitmapDecoded(task.tag, bitmap);
	}
}
