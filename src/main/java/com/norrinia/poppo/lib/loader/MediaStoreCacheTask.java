/*
 * Prefetches a MediaStore image or video thumbnail into the worker's image cache without
 * displaying it. doInBackground runs decodeImage. That method waits on the worker's pauseLock
 * while work is paused, then fetches the thumbnail at the worker's thumbnailSize. It rotates the
 * result by the stored orientation and stores the drawable under the id as a decimal string. The
 * task returns nothing, and on cancellation it notifies pauseLock so that waiting tasks can
 * re-check their state.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.util.Utils;

class MediaStoreCacheTask extends AsyncTask<Void, Void, Void> {

	final ImageMediaStoreWorker worker;
	private long imageId;
	private int mediaType;
	private int orientation;

	public MediaStoreCacheTask(ImageMediaStoreWorker bitmapWorker,
			long imageId, int orientation, int mediaType) {
		worker = bitmapWorker;
		this.imageId = imageId;
		this.orientation = orientation;
		this.mediaType = mediaType;
	}

	protected Void decodeImage(Void[] params) {

		LogU.d("ImageWorker", "doInBackground - starting work");
		synchronized (worker.pauseLock) {
			while (worker.mPauseWork && !isCancelled()) {
				try {
					worker.pauseLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		Bitmap bitmap = null;

		try {
			Bitmap thumbnail = null;
			// A media type other than image or video leaves thumbnail null, so nothing is cached.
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

			// A failure is printed and treated the same as a missing thumbnail.
			bitmap = null;
			e.printStackTrace();
		}

		if (bitmap != null) {
			BitmapDrawable drawable = null;
			// Before Honeycomb a RecyclingBitmapDrawable is used, so eviction from the memory
			// cache can clear its cached flag.
			if (Utils.hasHoneycomb()) {
				drawable = new BitmapDrawable(worker.resources, bitmap);
			} else {
				drawable = new RecyclingBitmapDrawable(worker.resources, bitmap);
			}

			// Uses the same decimal-id key that MediaStoreImageTask reads from this cache, so a
			// later display of the same id can find the entry.
			if (worker.imageCache != null)
				worker.imageCache.addBitmapToCache(String.valueOf(imageId),
						drawable);
		}

		return null;
	}

	protected void finishPostExecute(Void value) {
		super.onPostExecute(value);
	}

	protected void finishCancelled() {
		super.onCancelled();
		// Wakes every task waiting on pauseLock so it can see the cancellation.
		synchronized (worker.pauseLock) {
			worker.pauseLock.notifyAll();
		}
	}

	/**
	 * Background processing.
	 */
	@Override
	protected Void doInBackground(Void[] params) {
		return decodeImage(params);
	}

	@Override
	protected void onPostExecute(Void value) {
		finishPostExecute(value);
	}

	@Override
	protected void onCancelled() {
		finishCancelled();
	}
}
