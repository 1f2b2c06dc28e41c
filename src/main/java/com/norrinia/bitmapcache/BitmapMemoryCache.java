/*
 * Holds decoded bitmaps by string key in a single process-wide LruCache whose budget and entry
 * sizes are both counted in kilobytes. getInstance builds it once, and clearing, removal and
 * re-keying then all work on that one instance.
 */
package com.norrinia.bitmapcache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.norrinia.media.lib.loader.BitmapCache;

/**
 * The process's one memory-only cache of bitmaps by key, sized in kilobytes.
 */
public class BitmapMemoryCache {

	public static class BitmapMemoryCacheParams {
		/**
		 * Kilobytes; 5 MB unless set.
		 */
		int memCacheSize = 5 * 1024;

		public BitmapMemoryCacheParams(Activity activity) {
		}

		/**
		 * Sizes the cache as a percent of the memory the app may use.
		 */
		public void setMemCacheSize(int percent) {
			// Example: at 25 percent with a 256 MB heap, 0.25 × 268435456 / 1024 gives 65536 KB.
			memCacheSize = Math.round(percent / 100f * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private static BitmapMemoryCache instance;

	private final LruCache<String, Bitmap> cache;

	private BitmapMemoryCache(BitmapMemoryCacheParams params) {
		cache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// A 100×100 bitmap at 4 bytes a pixel is 40000 bytes and counts as 39 KB; anything
				// under 1 KB still counts as 1, so no entry is free.
				return Math.max(1, BitmapCache.getBitmapSize(value) / 1024);
			}
		};
	}

	/**
	 * The first call's params size the cache.
	 */
	public static synchronized BitmapMemoryCache getInstance(BitmapMemoryCacheParams params) {
		if (instance == null) {
			instance = new BitmapMemoryCache(params);
		}
		return instance;
	}

	public void clearCache() {
		cache.evictAll();
	}

	public void removeBitmapFromCache(String key) {
		cache.remove(key);
	}

	public void replaceBitmapCache(String oldKey, String newKey) {
		// When oldKey is absent, nothing is added under newKey.
		Bitmap bitmap = cache.remove(oldKey);
		if (bitmap != null) {
			cache.put(newKey, bitmap);
		}
	}
}
