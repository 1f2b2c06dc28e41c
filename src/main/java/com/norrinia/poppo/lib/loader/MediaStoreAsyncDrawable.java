/*
 * A drawable that carries a weak link to the MediaStoreImageTask loading its ImageView. The worker
 * can tell which task a view is bound to, and the task can still be collected once it is finished.
 */
package com.norrinia.poppo.lib.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class MediaStoreAsyncDrawable extends BitmapDrawable {
	private final WeakReference taskReference;

	public MediaStoreAsyncDrawable(Resources res, Bitmap bitmap,
			MediaStoreImageTask bitmapWorkerTask) {
		super(res, bitmap);
		taskReference = new WeakReference(bitmapWorkerTask);
	}

	/**
	 * Returns null once the task has been collected.
	 */
	public MediaStoreImageTask getBitmapWorkerTask() {
		return (MediaStoreImageTask) taskReference.get();
	}
}
