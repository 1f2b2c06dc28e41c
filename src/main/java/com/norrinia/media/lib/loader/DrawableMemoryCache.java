package com.norrinia.media.lib.loader;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.norrinia.media.BitmapHelper;
import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;
import com.norrinia.poppo.lib.util.Utils;

/**
 * LRU cache of drawables sized in kilobytes; the worker creates it with 15 * 1024, about 15 MB.
 */
class DrawableMemoryCache extends LruCache<String, BitmapDrawable>{
	final MediaStoreThumbnailSwapWorker worker;

	DrawableMemoryCache(MediaStoreThumbnailSwapWorker worker, int maxSize) {
		super(maxSize);
		this.worker = worker;
	}
		
	@Override
	protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		onEvicted(evicted, key, oldValue, newValue);
	}
	
	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		return sizeOfDrawable(key, value);
	}

	/**
	 * Notify the removed entry that is no longer being cached.
	 */
	protected void onEvicted(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
			// The removed entry is a recycling drawable, so notify it
			// that it has been removed from the memory cache
			((RecyclingBitmapDrawable) oldValue).setIsCached(false);
		} else {
			// The removed entry is a standard BitmapDrawable
			Utils.hasHoneycomb();
		}
		
		
		// Only an explicit remove, not a size eviction or a put replacement, recycles the bitmap.
		// The caller must make sure no view still draws it. oldValue must hold a bitmap.
		if(!evicted && newValue == null){
			oldValue.getBitmap().recycle();
		}
	}

	/**
	 * Measure item size in kilobytes rather than units which is more practical for bitmaps
	 * and total available memory.
	 */
	protected int sizeOfDrawable(String key, BitmapDrawable value) {
		final int bitmapSize = BitmapHelper.getBitmapSize(value) / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
	}
}
