/*
 * A drawable holding a weak link to the MediaInfoLoadTask that fills its ImageView. A view's
 * current task can be looked up without keeping that task alive.
 */
package com.norrinia.poppo.lib.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class ThumbnailAsyncDrawable extends BitmapDrawable {
	private final WeakReference taskReference;

	public ThumbnailAsyncDrawable(Resources res, Bitmap bitmap, MediaInfoLoadTask bitmapWorkerTask) {
		super(res, bitmap);
		taskReference = new WeakReference(bitmapWorkerTask);
	}

	/**
	 * Returns null after the task has been collected.
	 */
	public MediaInfoLoadTask getLoadTask() {
		return (MediaInfoLoadTask) taskReference.get();
	}
}
