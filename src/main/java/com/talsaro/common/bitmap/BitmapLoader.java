package com.talsaro.common.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码图片文件，在主线程回调
 */
public class BitmapLoader {

	public interface BitmapLoadListener {
		void onBitmapDecoded(Object tag, Bitmap bitmap);
	}

	private static BitmapLoader instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized BitmapLoader getInstance() {
		if (instance == null)
			instance = new BitmapLoader();
		return instance;
	}

	/**
	 * @param decoder 解码方式，为 null 时按原图解码
	 */
	public void load(String path, BitmapLoadListener listener, BitmapFileDecoder decoder, Object tag) {
		executor.execute(new BitmapDecodeTask(this, path, listener, decoder, tag));
	}
}
