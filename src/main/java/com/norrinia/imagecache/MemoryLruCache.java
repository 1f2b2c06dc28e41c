package com.norrinia.imagecache;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;

/**
 * LRU cache of drawables keyed by string. The mem passed to the constructor is in kilobytes,
 * because sizeOf reports each entry in kilobytes.
 */
class MemoryLruCache  extends LruCache<String, BitmapDrawable>{
	
	final ImageCache imageCache;
	
	MemoryLruCache(ImageCache imageCache,int mem)
	{
		super(mem);
		this.imageCache = imageCache;
		
	}
	@Override
    protected void entryRemoved(boolean evicted, String key,
            BitmapDrawable oldValue, BitmapDrawable newValue) {
        onEvicted(evicted, key, oldValue, newValue);
    }
	@Override
    protected int sizeOf(String key, BitmapDrawable value) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return getSizeInKb(key, value);
    }
	
	/**
     * Notify the removed entry that is no longer being cached
     */
    protected void onEvicted(boolean evicted, String key,
            BitmapDrawable oldValue, BitmapDrawable newValue) {
        // This runs on eviction and also on explicit removal or replacement. Only recycling
        // drawables need to be told they left the cache.
        if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
            // The removed entry is a recycling drawable, so notify it
            // that it has been removed from the memory cache
            ((RecyclingBitmapDrawable) oldValue).setIsCached(false);		
        } 

    }
    
    /**
     * Measure item size in kilobytes rather than units which is more practical for a bitmap
     * cache
     */
    protected int getSizeInKb(String key, BitmapDrawable value) {
        final int bitmapSize = ImageCache.getBitmapSize( value) / 1024;
       
        // An entry under 1 KB still counts as 1, so no entry weighs zero. For example, 3000 bytes
        // gives 2 and 500 bytes gives 1.
        return bitmapSize == 0 ? 1 : bitmapSize;
    }

}
