/*
 * Background task that fetches a MINI_KIND MediaStore thumbnail for the adapter's current media,
 * rotates it, and then puts it in the owner fragment's header image on the UI thread.
 * doInBackground reads adapter.currentMedia and adapter.context off the UI thread, so both must be
 * set before execute is called. onPostExecute hands the result to showThumbnail, which also logs
 * the header's translation and height.
 */
package com.norrinia.poppo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.norrinia.media.BitmapHelper;

/**
 * Loads the current media's thumbnail off the UI thread, rotates it by the stored orientation and
 * sets it as the moment header image.
 */
class MomentContentThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final PhotoTabMomentContentFragment.SampleCollageAdapter adapter;

	MomentContentThumbnailLoadTask(PhotoTabMomentContentFragment.SampleCollageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Bitmap doInBackground(Void... args) {
		Bitmap bitmap = null;
		// The start time is kept only for the timing in the log line below.
		long startTime = System.currentTimeMillis();
		// Any failure is printed and yields a null bitmap.
		try {
			Bitmap thumbnail = null;

			// Media that is neither an image nor a video also leaves the bitmap null, so the
			// header image is cleared.
			if (adapter.currentMedia.isImage()) {
				thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
						adapter.context.getContentResolver(),
						adapter.currentMedia.id,
						MediaStore.Images.Thumbnails.MINI_KIND, null);
			} else if (adapter.currentMedia.isVideo()) {
				thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
						adapter.context.getContentResolver(),
						adapter.currentMedia.id,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
			}

			if (thumbnail != null) {
				// The stored orientation ori turns the picture upright; a null thumbnail skips the
				// rotation and leaves the result null.
				bitmap = BitmapHelper.rotateBitmap(thumbnail, adapter.currentMedia.ori);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		long timeElapsed = System.currentTimeMillis() - startTime;
		LogU.i("PhotoTabMomentContentFragment", "time elapsed: " + timeElapsed
				+ " / bitmap: " + bitmap);

		return bitmap;
	}

	@Override
	protected void onPostExecute(final Bitmap result) {
		// This runs on the UI thread, which the view update in showThumbnail needs.
		showThumbnail(result);
	}

	protected void showThumbnail(final Bitmap result) {
		adapter.owner.headerImage.setImageBitmap(result);
		LogU.d("PhotoTabMomentContentFragment", adapter.owner.headerImage.getTranslationY()
				+ " / " + adapter.owner.headerImage.getHeight());
	}
}
