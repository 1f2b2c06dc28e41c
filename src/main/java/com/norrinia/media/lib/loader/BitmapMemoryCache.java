package com.norrinia.media.lib.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU cache of bitmaps sized in kilobytes; maxSize must be given in KB as well.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

	BitmapMemoryCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}
		
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		onEvicted(evicted, key, oldValue, newValue);
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	/**
	 * Called when an entry is removed from the cache; does nothing here.
	 */
	protected void onEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
	}

	/**
	 * Measure item size in kilobytes rather than units which is more practical for bitmaps
	 * and total available memory.
	 */
	protected int sizeOfBitmap(String key, Bitmap value) {
		final int bitmapSize = BitmapCache.getBitmapSize(value) / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
	}
}
