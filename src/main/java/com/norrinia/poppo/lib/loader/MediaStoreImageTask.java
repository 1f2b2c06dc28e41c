/*
 * Loads the thumbnail of one MediaStore image or video into an ImageView. decodeImage waits while
 * the worker's pauseWork flag is set, then tries the worker's disk cache, keyed by the id as a
 * decimal string. Only on a miss does it query MediaStore at thumbnailSize and rotate the result
 * by the stored orientation. The drawable is handed back to the cache and returned. onPostExecute
 * passes it to displayBitmap, which sets it through the worker only if the task is still live and
 * the view still maps back to this task.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.util.Utils;

import java.lang.ref.WeakReference;

class MediaStoreImageTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Package-visible and also used, as a decimal string, for the cache key.
	 */
	long imageId;
	private int mediaType;
	private int orientation;
	final ImageMediaStoreWorker worker;
	private final WeakReference imageViewReference;

	public MediaStoreImageTask(ImageMediaStoreWorker bitmapWorker,
			long imageId, int orientation, int mediaType,
			ImageView imageView) {
		worker = bitmapWorker;
		this.imageId = imageId;
		this.orientation = orientation;
		this.mediaType = mediaType;
		imageViewReference = new WeakReference(imageView);
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		return decodeImage(params);
	}

	protected BitmapDrawable decodeImage(Void[] params) {
		BitmapDrawable drawable = null;
		LogU.d("ImageWorker", "doInBackground - starting work");
		synchronized (worker.pauseLock) {
			// Waits in a loop so that a wakeup while still paused waits again, while a cancelled
			// task stops waiting.
			while (worker.mPauseWork && !isCancelled()) {
				try {
					worker.pauseLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		Bitmap bitmap = null;

		// The disk lookup is skipped once the task is cancelled, the view is bound to another task
		// or the worker exits early.
		if ((worker.imageCache != null) && !isCancelled()
				&& (getAttachedImageView() != null)
				&& (!worker.exitTasksEarly)) {
			bitmap = worker.imageCache.getBitmapFromDiskCache(String
					.valueOf(imageId));
		}

		// The same checks run again, because the disk read takes time and the view can be rebound
		// meanwhile.
		if ((bitmap == null) && (!isCancelled())
				&& (getAttachedImageView() != null)
				&& (!worker.exitTasksEarly)) {
			try {
				Bitmap thumbnail = null;
				// Any media type other than image or video leaves thumbnail null, so the result is
				// null.
				if (this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
					thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
							worker.context.getContentResolver(), imageId,
							worker.thumbnailSize, null);
				} else if (this.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
					thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
							worker.context.getContentResolver(), imageId,
							worker.thumbnailSize, null);
				}
				if (thumbnail == null) {
					bitmap = null;
				} else {
					bitmap = BitmapHelper.rotateBitmap(thumbnail,
							this.orientation);
				}
			} catch (Exception e) {

				bitmap = null;
				e.printStackTrace();
			}
		}

		// Disk hits and fresh decodes both pass through here, so both are wrapped and handed to
		// addBitmapToCache.
		if (bitmap != null) {
			if (Utils.hasHoneycomb()) {
				drawable = new BitmapDrawable(worker.resources, bitmap);
			} else {
				drawable = new RecyclingBitmapDrawable(worker.resources, bitmap);
			}

			if (worker.imageCache != null)
				worker.imageCache.addBitmapToCache(String.valueOf(imageId),
						drawable);
		}

		return drawable;
	}

	protected void onPostExecute(BitmapDrawable value) {
		displayBitmap(value);
	}

	protected void displayBitmap(BitmapDrawable value) {
		BitmapDrawable drawable = value;

		// Drops a result that arrives after cancellation or early exit.
		if ((isCancelled()) || (worker.exitTasksEarly)) {
			drawable = null;
		}

		// Null when the view was collected or now belongs to another task, so a stale image is
		// never set.
		ImageView imageView = getAttachedImageView();
		if ((drawable != null) && (imageView != null)) {
			LogU.d("ImageWorker", "onPostExecute - setting bitmap");
			worker.setImageDrawable(imageView,drawable);
		}
	}

	protected void onCancelled(BitmapDrawable value) {
		finishCancelled(value);
	}

	protected void finishCancelled(BitmapDrawable value) {
		super.onCancelled(value);
		// Notifying pauseLock lets paused tasks re-check isCancelled and exit their wait.
		synchronized (worker.pauseLock) {
			worker.pauseLock.notifyAll();
		}
	}

	// Returns the ImageView only while it is still bound to this task
	private ImageView getAttachedImageView() {
		ImageView imageView = (ImageView) imageViewReference.get();
		// Only this exact task instance counts as bound, by identity comparison.
		MediaStoreImageTask bitmapWorkerTask = ImageMediaStoreWorker.getTaskFromView(imageView);
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}
}
