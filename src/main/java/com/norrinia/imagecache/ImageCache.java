/*
 * Pairs the loader package's disk-backed image cache with a MemoryLruCache of the given size in
 * this package.
 */
package com.norrinia.imagecache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.norrinia.media.BitmapHelper;

/**
 * The loaders' ImageCache, with this package's memory cache.
 */
public class ImageCache extends com.norrinia.poppo.lib.loader.ImageCache {

	public ImageCache(Context context, String diskCacheDirName, int memCacheSize) {
		super(context, diskCacheDirName);
		// Assigned after super() returns, so this MemoryLruCache is the memory cache the field
		// holds.
		memoryCache = new MemoryLruCache(this, memCacheSize);
	}

	public static int getBitmapSize(BitmapDrawable value) {
		return BitmapHelper.getBitmapSize(value);
	}
}
