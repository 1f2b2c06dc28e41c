/*
 * Loads a MediaStore image thumbnail for one MediaInfo in a background step, caches it under the
 * media id and hands it to the worker to show in an ImageView. doInBackground runs
 * decodeThumbnail. That method first blocks on the worker's pauseLock while the worker is paused,
 * then fetches, rotates and, in one mode, crops the thumbnail. onPostExecute passes the result to
 * displayBitmap. The ImageView is held weakly and is used only while the worker's lookup still
 * maps it back to this task, so a reused view never receives an image meant for other content.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.util.Utils;

import java.lang.ref.WeakReference;

class MediaInfoLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	final ImageWorker worker;
	MediaInfo mediaInfo;
	/**
	 * Weak, so a pending task does not keep a discarded ImageView alive.
	 */
	private final WeakReference imageViewReference;

	public MediaInfoLoadTask(ImageWorker imageWorker, MediaInfo info,
                             ImageView imageView) {
		worker = imageWorker;
		mediaInfo = info;
		imageViewReference = new WeakReference(imageView);
	}

	protected BitmapDrawable decodeThumbnail(Void[] params) {
		BitmapDrawable value = null;
		// The cache key is the media id as a decimal string, e.g. id 42 gives "42".
		String key = String.valueOf(this.mediaInfo.id);

		synchronized (worker.pauseLock) {
			// A loop rather than a single wait, because a wakeup can come while the pause flag is
			// still set. The cancellation check lets a cancelled task leave the wait instead of
			// staying blocked.
			while (worker.mPauseWork && !isCancelled()) {
				try {
					worker.pauseLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		Bitmap bitmap = null;

		// Skips the provider query when there is no cache, the task was cancelled, the view is now
		// bound to another task or the worker is exiting. In each case bitmap stays null and
		// nothing is cached.
		if ((worker.cache != null) && !isCancelled()
				&& (getAttachedImageView() != null)
				&& (!worker.exitTasksEarly)) {
			try {
				Bitmap thumbnail = null;
				// Mode 2 asks for the small MICRO_KIND thumbnail, and every other mode asks for
				// MINI_KIND.
				if (worker.thumbnailMode == 2) {
					thumbnail = MediaStore.Images.Thumbnails
							.getThumbnail(worker.context.getContentResolver(),
									mediaInfo.id,
									MediaStore.Images.Thumbnails.MICRO_KIND,
									null);
				} else {
					thumbnail = MediaStore.Images.Thumbnails
							.getThumbnail(worker.context.getContentResolver(),
									mediaInfo.id,
									MediaStore.Images.Thumbnails.MINI_KIND,
									null);
				}
				if (thumbnail == null) {
					bitmap = null;
				} else {
					// Mode 1 also center-crops the rotated thumbnail to a square imageSize pixels
					// per side. Other modes keep the rotated thumbnail at its own size.
					if (worker.thumbnailMode == 1) {
						bitmap = ThumbnailUtils.extractThumbnail(
								BitmapHelper.rotateBitmap(thumbnail, mediaInfo.ori),
								worker.imageSize, worker.imageSize);
					} else {
						bitmap = BitmapHelper.rotateBitmap(thumbnail, mediaInfo.ori);
					}
				}
			} catch (Exception e) {
				// Any failure in the provider call or in rotation yields no image instead of
				// ending the task with an exception.
				bitmap = null;
				e.printStackTrace();
			}
		}

		if (bitmap != null) {
			// Before Honeycomb a RecyclingBitmapDrawable is used, so MemoryDrawableCache can clear
			// its cached flag when the entry is removed.
			if (Utils.hasHoneycomb()) {
				value = new BitmapDrawable(worker.context.getResources(),
						bitmap);
			} else {
				value = new RecyclingBitmapDrawable(worker.context
						.getResources(), bitmap);
			}

			if (worker.cache != null) {
				worker.cache.addBitmapToCache(key, value);
			}
		}

		return value;
	}

	protected void onPostExecute(BitmapDrawable value) {
		displayBitmap(value);
	}

	protected void displayBitmap(BitmapDrawable value) {
		BitmapDrawable drawable = value;
		// A result that arrives after cancellation or early exit is dropped.
		if ((isCancelled()) || (worker.exitTasksEarly)) {
			drawable = null;
		}
		ImageView imageView = getAttachedImageView();
		if ((drawable != null) && (imageView != null)) {
			worker.setImageDrawable(imageView, drawable);
		}
	}

	protected void onCancelled(BitmapDrawable value) {
		finishCancelled(value);
	}

	protected void finishCancelled(BitmapDrawable value) {
		super.onCancelled(value);
		// Waking pauseLock lets paused tasks re-check isCancelled and leave their wait loop.
		synchronized (worker.pauseLock) {
			worker.pauseLock.notifyAll();
		}
	}

	// Returns the ImageView only while it is still bound to this task
	private ImageView getAttachedImageView() {
		ImageView imageView = (ImageView) imageViewReference.get();
		MediaInfoLoadTask bitmapWorkerTask = ImageWorker.getTaskFromView(imageView);
		// Identity comparison: only this exact task instance counts as bound to the view.
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		return decodeThumbnail(params);
	}

}
