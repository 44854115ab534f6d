package com.talsaro.common.bitmap;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * 资源图片的缓存，同一资源只解码一次
 */
public class ResourceBitmapCache {

	private static ResourceBitmapCache instance;

	private final SparseArray<NEBitmap> cache = new SparseArray<NEBitmap>();

	public static synchronized ResourceBitmapCache getInstance() {
		if (instance == null)
			instance = new ResourceBitmapCache();
		return instance;
	}

	/**
	 * 返回的 NEBitmap 已为调用方 retain，用完后 release；解码失败返回 null
	 */
	public synchronized NEBitmap load(Resources res, int resId) {
		NEBitmap bitmap = cache.get(resId);
		if (bitmap == null) {
			bitmap = new NEBitmap(BitmapFactory.decodeResource(res, resId));
			if (bitmap.getBitmap() == null)
				return null;
			cache.put(resId, bitmap);
		}
		return bitmap.retain();
	}
}
