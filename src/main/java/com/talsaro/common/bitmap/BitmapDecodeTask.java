package com.talsaro.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecodeTask implements Runnable {
	final BitmapLoader loader;
	final String path;
	final BitmapLoader.BitmapLoadListener listener;
	final BitmapFileDecoder decoder;
	final Object tag;

	BitmapDecodeTask(BitmapLoader loader, String path, BitmapLoader.BitmapLoadListener listener,
			BitmapFileDecoder decoder, Object tag) {
		this.loader = loader;
		this.path = path;
		this.listener = listener;
		this.decoder = decoder;
		this.tag = tag;
	}

	@Override
	public void run() {
		Bitmap bitmap;
		try {
			bitmap = decoder != null ? decoder.load(path) : BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
		loader.handler.post(new BitmapDecodedNotifier(this, bitmap));
	}
}
