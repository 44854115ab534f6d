package com.talsaro.common.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 按字节数限制大小的 LRU 内存缓存，缓存对放入的 NEBitmap 持有一个引用，移出时释放
 */
public class BitmapMemoryCache<K> {

	private final NEBitmapLruCache<K> cache;

	public BitmapMemoryCache(int maxBytes) {
		cache = new NEBitmapLruCache<K>(maxBytes);
	}

	public NEBitmap get(K key) {
		return cache.get(key);
	}

	public void put(K key, NEBitmap bitmap) {
		if (bitmap == null || bitmap.getBitmap() == null)
			return;
		cache.put(key, bitmap.retain());
	}

	/**
	 * @param release 是否释放缓存持有的引用
	 */
	public void remove(K key, boolean release) {
		NEBitmap bitmap = cache.remove(key);
		if (bitmap != null && release)
			bitmap.release();
	}

	private static class NEBitmapLruCache<K> extends LruCache<K, NEBitmap> {

		NEBitmapLruCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(K key, NEBitmap value) {
			Bitmap bitmap = value.getBitmap();
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		@Override
		protected void entryRemoved(boolean evicted, K key, NEBitmap oldValue, NEBitmap newValue) {
			if (evicted || newValue != null)
				oldValue.release();
		}
	}
}
