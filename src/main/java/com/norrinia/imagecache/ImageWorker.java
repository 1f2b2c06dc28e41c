/*
 * Keys every lookup by the item id as a string. A memory hit is set on the view at once; otherwise
 * an AsyncDrawable carrying a new BitmapWorkerTask goes into the view and the task runs on the
 * loader's DUAL_THREAD_EXECUTOR. processBitmap and getBitmap fetch a thumbnail synchronously for
 * the task and other callers.
 */
package com.norrinia.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.loader.AsyncTask;

/**
 * Shows a media item's thumbnail in an ImageView: from the cache's memory at once, else from a
 * BitmapWorkerTask (disk cache, then the MediaStore) bound to the view by an AsyncDrawable.
 */
public class ImageWorker {
	ImageCache mImageCache;
	Resources mResources;
	private final Context mContext;

	boolean mPauseWork = false;
	final Object mPauseWorkLock = new Object();
	boolean mExitTasksEarly = false;

	public ImageWorker(Context context, ImageCache imageCache) {
		mContext = context;
		mResources = context.getResources();
		mImageCache = imageCache;
	}

	/**
	 * A view already loading this item keeps its task; one loading another item has it cancelled.
	 */
	public void loadImage(MediaInfo mediaInfo, ImageView imageView) {
		// A null cache skips the memory lookup and always starts a task.
		BitmapDrawable value = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(String.valueOf(mediaInfo.id));
		if (value != null) {
			imageView.setImageDrawable(value);
			return;
		}
		// The AsyncDrawable already in the view shows which load it runs: the same id keeps
		// running, while another id is cancelled with interruption before a new task takes the
		// view.
		BitmapWorkerTask running = getBitmapWorkerTask(imageView);
		if (running != null) {
			if (running.mediaInfo.id == mediaInfo.id) {
				return;
			}
			running.cancel(true);
		}
		BitmapWorkerTask task = new BitmapWorkerTask(this, mediaInfo, imageView);
		// The drawable is set before execute, so a later loadImage on the same view finds this
		// task even before it starts.
		imageView.setImageDrawable(new AsyncDrawable(mResources, null, task));
		task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

	/**
	 * The item's MINI_KIND MediaStore thumbnail, turned upright.
	 */
	Bitmap processBitmap(MediaInfo mediaInfo) {
		Bitmap thumbnail;
		// Videos and images keep thumbnails in separate MediaStore tables, so the id is looked up
		// in the table for the item's kind.
		if (mediaInfo.isVideo()) {
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), mediaInfo.id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		} else {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), mediaInfo.id,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		}
		// A null thumbnail stays null through rotateBitmap; ori is passed as the rotation in
		// degrees.
		return BitmapHelper.rotateBitmap(thumbnail, mediaInfo.ori);
	}

	/**
	 * The item's thumbnail at once, from the cache or the MediaStore; not on the main thread.
	 */
	public Bitmap getBitmap(MediaInfo mediaInfo) {
		// The disk cache is tried first; a miss or a null cache falls back to the MediaStore.
		Bitmap bitmap = mImageCache == null ? null : mImageCache.getBitmapFromDiskCache(String.valueOf(mediaInfo.id));
		return bitmap != null ? bitmap : processBitmap(mediaInfo);
	}

	void setImageDrawable(ImageView imageView, BitmapDrawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	/**
	 * The task bound to the view, or null.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		// Null for a null view, or when the view holds an ordinary drawable rather than an
		// AsyncDrawable.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}
}
