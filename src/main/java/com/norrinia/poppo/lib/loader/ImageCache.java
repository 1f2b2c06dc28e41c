/*
 * Two-level thumbnail cache: addBitmapToCache writes to both the LRU memory cache and
 * BitmapCache's disk folder. Lookups check each level on its own, so callers try memory first and
 * then disk.
 */
package com.norrinia.poppo.lib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.norrinia.media.lib.loader.BitmapCache;
import com.norrinia.media.lib.loader.BitmapCache.BitmapCacheParams;

/**
 * Drawables by key in memory (an LRU sized in kilobytes), their bitmaps also on disk in a
 * BitmapCache's folder.
 */
public class ImageCache {
	protected LruCache<String, BitmapDrawable> memoryCache;
	private final BitmapCache diskCache;

	/**
	 * For a subclass that brings its own memory cache.
	 */
	protected ImageCache(Context context, String diskCacheDirName) {
		// The disk cache is set up in the constructor, so its folder is ready before the first add
		// or lookup.
		diskCache = new BitmapCache(new BitmapCacheParams(context, diskCacheDirName));
		diskCache.initDiskCache();
	}

	public ImageCache(Context context, String diskCacheDirName, int memCacheSize) {
		this(context, diskCacheDirName);
		// Assigned only here, so a subclass that uses the protected constructor must set
		// memoryCache itself before any call.
		memoryCache = new MemoryDrawableCache(this, memCacheSize);
	}

	public void addBitmapToCache(String key, BitmapDrawable value) {
		// Marks the drawable as cached so it is not recycled while the memory cache holds it.
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).setIsCached(true);
		}
		memoryCache.put(key, value);
		// The disk copy keeps only the bitmap, not the drawable.
		diskCache.addBitmapToDiskCache(key, value.getBitmap());
	}

	public BitmapDrawable getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		return diskCache.getBitmapFromDiskCache(key);
	}
}
