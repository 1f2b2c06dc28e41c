/*
 * Loads a MediaInfo's thumbnail into an ImageView. loadImage tries the supplied cache's memory
 * level, keyed by id. Otherwise it binds a MediaInfoLoadTask to the view through a
 * ThumbnailAsyncDrawable placeholder and starts it on the shared two-thread pool. getTaskFromView
 * reads that binding back, so repeated calls for a reused view either keep or cancel the pending
 * load.
 */
package com.norrinia.poppo.lib.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norrinia.media.MediaInfo;

/**
 * Shows a media item's MediaStore thumbnail in an ImageView: from the cache's memory at once, else
 * from a MediaInfoLoadTask bound to the view by a ThumbnailAsyncDrawable. thumbnailMode 2 takes
 * MICRO_KIND thumbnails, the others MINI_KIND; mode 1 also crops them to imageSize squares.
 */
public class ImageWorker {
	final Context context;
	/**
	 * Supplied by the caller and possibly shared; the worker does not create its own.
	 */
	final ImageCache cache;
	final int thumbnailMode;
	final int imageSize;

	boolean mPauseWork = false;
	final Object pauseLock = new Object();
	boolean exitTasksEarly = false;

	public ImageWorker(Context context, ImageCache cache, int thumbnailMode, int imageSize) {
		this.context = context;
		this.cache = cache;
		this.thumbnailMode = thumbnailMode;
		this.imageSize = imageSize;
	}

	/**
	 * A view already loading this item keeps its task; one loading another item has it cancelled.
	 */
	public void loadImage(MediaInfo mediaInfo, ImageView imageView) {
		// Hits only when the stored entry was keyed by the id as a decimal string.
		BitmapDrawable value = cache.getBitmapFromMemCache(String.valueOf(mediaInfo.id));
		if (value != null) {
			imageView.setImageDrawable(value);
			return;
		}
		MediaInfoLoadTask running = getTaskFromView(imageView);
		if (running != null) {
			// Compared by id, so a different MediaInfo object for the same item still keeps the
			// running load.
			if (running.mediaInfo.id == mediaInfo.id) {
				return;
			}
			running.cancel(true);
		}
		MediaInfoLoadTask task = new MediaInfoLoadTask(this, mediaInfo, imageView);
		// The placeholder carries no bitmap; it marks the view as loading and holds the task.
		imageView.setImageDrawable(new ThumbnailAsyncDrawable(context.getResources(), null, task));
		task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

	void setImageDrawable(ImageView imageView, BitmapDrawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	/**
	 * The task bound to the view, or null.
	 */
	static MediaInfoLoadTask getTaskFromView(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Any other drawable means no load is pending for this view.
			if (drawable instanceof ThumbnailAsyncDrawable) {
				return ((ThumbnailAsyncDrawable) drawable).getLoadTask();
			}
		}
		return null;
	}
}
