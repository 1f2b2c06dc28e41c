/*
 * Reference-counted drawable: two synchronized setters raise and lower the cache and view counts,
 * and each change checks again whether the bitmap can be recycled.
 */
package com.norrinia.poppo.lib.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that recycles its bitmap once no memory cache holds it and no view shows it any
 * more, after having been shown. Caches and views report through setIsCached and setIsDisplayed,
 * each call counted.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int cacheCount = 0;
	private int displayCount = 0;
	/**
	 * Never reset, so a bitmap that was only cached and then dropped is not recycled before any
	 * view has shown it.
	 */
	private boolean displayed = false;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public synchronized void setIsCached(boolean isCached) {
		cacheCount += isCached ? 1 : -1;
		recycleIfUnused();
	}

	public synchronized void setIsDisplayed(boolean isDisplayed) {
		if (isDisplayed) {
			displayCount++;
			displayed = true;
		} else {
			displayCount--;
		}
		recycleIfUnused();
	}

	private void recycleIfUnused() {
		Bitmap bitmap = getBitmap();
		// Example: shown once and cached once, then both released, leaves counts 0 and 0 with
		// displayed set, so the bitmap is recycled. Unmatched calls can push a count below zero,
		// which still counts as unused.
		if (cacheCount <= 0 && displayCount <= 0 && displayed && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
