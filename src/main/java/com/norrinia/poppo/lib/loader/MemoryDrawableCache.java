/*
 * An in-memory LRU cache of BitmapDrawables keyed by string, sized in kilobytes of bitmap data, so
 * the constructor's size is a kilobyte budget. LruCache calls entryRemoved and sizeOf, which
 * forward to onEntryEvicted and entrySize. When an entry is removed, RecyclingBitmapDrawable
 * values get their cached flag cleared.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.norrinia.media.BitmapHelper;
import com.norrinia.poppo.lib.util.Utils;

class MemoryDrawableCache extends LruCache<String, BitmapDrawable>
{

    final ImageCache imageCache;

    MemoryDrawableCache(ImageCache imageCache, int size)
    {
        super(size);
        this.imageCache = imageCache;
    }

    protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
        onEntryEvicted(evicted, key, oldValue, newValue);
    }

    protected int sizeOf(String key, BitmapDrawable value) {
        return entrySize(key, value);
    }


    protected void onEntryEvicted(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		// Only RecyclingBitmapDrawable values track a cached flag, and all other drawables are
		// left unchanged.
		if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
			((RecyclingBitmapDrawable)oldValue).setIsCached(false);
		} else if (Utils.hasHoneycomb()) {
			
		}
    }

    // Size in kilobytes, at least 1
    protected int entrySize(String key, BitmapDrawable value) {
        // Integer division rounds down, so a 1500-byte bitmap gives 1 and a 500-byte bitmap gives
        // 0. A result of 0 is raised to 1 so every entry counts toward the limit.
        int bitmapSize = BitmapHelper.getBitmapSize(value) / 1024;
        return bitmapSize == 0?1:bitmapSize;
    }
}
