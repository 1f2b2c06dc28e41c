/*
 * Loads MediaStore thumbnails into ImageViews by id. loadImage tries the memory cache first.
 * Otherwise it binds a new MediaStoreImageTask to the view through a MediaStoreAsyncDrawable
 * placeholder and runs it on the shared two-thread pool. getTaskFromView reads that binding back,
 * so a recycled view can tell whether its pending load is still wanted.
 */
package com.norrinia.poppo.lib.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows MediaStore thumbnails of kind thumbnailSize in ImageViews: from memory at once, else from a
 * MediaStoreImageTask (disk cache, then the MediaStore) bound to the view by a
 * MediaStoreAsyncDrawable.
 */
public class ImageMediaStoreWorker {
	/**
	 * Kilobytes.
	 */
	private static final int MEMORY_CACHE_SIZE = 5 * 1024;

	final Context context;
	final Resources resources;
	final ImageCache imageCache;
	final int thumbnailSize;

	boolean mPauseWork = false;
	final Object pauseLock = new Object();
	boolean exitTasksEarly = false;

	public ImageMediaStoreWorker(Context context, int thumbnailSize) {
		this.context = context;
		resources = context.getResources();
		this.thumbnailSize = thumbnailSize;
		// The disk folder name includes thumbnailSize, so each size keeps separate files.
		imageCache = new ImageCache(context, "mediastore" + thumbnailSize, MEMORY_CACHE_SIZE);
	}

	/**
	 * A view already loading this id keeps its task; one loading another id has it cancelled.
	 */
	public void loadImage(long id, int orientation, int mediaType, ImageView imageView) {
		// Cache keys are the id written as a decimal string.
		BitmapDrawable value = imageCache.getBitmapFromMemCache(String.valueOf(id));
		if (value != null) {
			imageView.setImageDrawable(value);
			return;
		}
		MediaStoreImageTask running = getTaskFromView(imageView);
		if (running != null) {
			if (running.imageId == id) {
				return;
			}
			// cancel(true) may interrupt the worker; the view then gets a new placeholder below.
			running.cancel(true);
		}
		MediaStoreImageTask task = new MediaStoreImageTask(this, id, orientation, mediaType, imageView);
		// The placeholder carries no bitmap; it lets getTaskFromView find the task while the load
		// runs.
		imageView.setImageDrawable(new MediaStoreAsyncDrawable(resources, null, task));
		// Runs on the shared two-thread pool, so at most two loads run at once across everything
		// that uses it.
		task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

	void setImageDrawable(ImageView imageView, BitmapDrawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	/**
	 * The task bound to the view, or null.
	 */
	static MediaStoreImageTask getTaskFromView(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Any other drawable, including a finished thumbnail, means no load is pending.
			if (drawable instanceof MediaStoreAsyncDrawable) {
				return ((MediaStoreAsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}
}
