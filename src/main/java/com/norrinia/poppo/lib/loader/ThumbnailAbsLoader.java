/*
 * Base thumbnail loader: displayImage records which item each view should show and serves cached
 * bitmaps at once. Otherwise it sets the placeholder and submits a job to a private two-thread
 * pool. Subclasses supply loadThumbnail, loadRunnable builds the job, and isImageViewReused
 * compares a job's item with the view's latest one.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails in ImageViews: from memory at once, else loaded on a worker thread and shown
 * through the handler, unless the view has since been given another item. Subclasses say how a
 * thumbnail is loaded.
 */
public abstract class ThumbnailAbsLoader {

	public static class ThumbnailInfo {
		public long id;
		public int mediaType;
		public int orientation;
	}

	/**
	 * Loaded thumbnails by id; null for an id that has none.
	 */
	final Map<Long, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<Long, Bitmap>());
	final Handler handler = new Handler(Looper.getMainLooper());
	final int placeholderResource;
	/**
	 * Weak keys let views that are gone drop out; the map is synchronized so worker threads can
	 * read it while the UI thread writes.
	 */
	private final Map<ImageView, ThumbnailInfo> views = Collections.synchronizedMap(new WeakHashMap<ImageView, ThumbnailInfo>());
	/**
	 * Each loader owns its own pool, which is never shut down.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	protected ThumbnailAbsLoader(int placeholderResource) {
		this.placeholderResource = placeholderResource;
	}

	public void displayImage(ThumbnailInfo info, ImageView imageView) {
		// Recorded first, so a load still running for this view's earlier item can see the change.
		views.put(imageView, info);
		// A null entry and a missing entry both lead to a fresh load.
		Bitmap bitmap = memoryCache.get(info.id);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(placeholderResource);
			executor.submit(loadRunnable(info, imageView));
		}
	}

	Runnable loadRunnable(ThumbnailInfo info, ImageView imageView) {
		return new ThumbnailAbsLoadRunnable(this, new ThumbnailAbsImageHolder(this, info, imageView));
	}

	boolean isImageViewReused(ThumbnailAbsImageHolder holder) {
		return isImageViewReused(holder.imageView, holder.info);
	}

	/**
	 * True when the view now shows another item than info.
	 */
	boolean isImageViewReused(ImageView imageView, ThumbnailInfo info) {
		ThumbnailInfo shown = views.get(imageView);
		// Example: a view recorded with id 7 returns true for a job with id 5; a view with no
		// entry also counts as reused.
		return shown == null || shown.id != info.id;
	}

	abstract Bitmap loadThumbnail(ThumbnailInfo info);
}
