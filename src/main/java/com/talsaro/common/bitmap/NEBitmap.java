package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/**
 * 带引用计数的 Bitmap：创建者持有一个引用，retain() 加一，release() 减一，减到 0 时回收
 */
public class NEBitmap {
	private final Bitmap bitmap;
	private int refCount = 1;

	public NEBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public synchronized NEBitmap retain() {
		refCount++;
		return this;
	}

	public synchronized void release() {
		if (refCount <= 0)
			return;
		refCount--;
		if (refCount == 0 && bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * 长边缩放到 size 的缩略图，调用方持有返回值的引用
	 */
	public NEBitmap createThumbnail(int size) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = (float) size / Math.max(width, height);
		int dstWidth = Math.max(1, Math.round(width * scale));
		int dstHeight = Math.max(1, Math.round(height * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
		return scaled == bitmap ? retain() : new NEBitmap(scaled);
	}
}
