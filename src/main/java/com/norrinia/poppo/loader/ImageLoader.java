/*
 * loadImage cancels any task already on the view, makes a LoadTask, wraps the placeholder in a
 * LoadingDrawable that holds the task weakly, sets it on the view and runs the task on
 * DUAL_THREAD_EXECUTOR. The view's current drawable is the shared state that names the task owning
 * the view. The task holds the view weakly too, and onPostExecute sets its bitmap only if that
 * drawable still names this task. A view that was reused or cancelled in the meantime therefore
 * keeps whatever it shows now.
 */
package com.norrinia.poppo.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.lib.loader.BitmapCache;
import com.norrinia.media.lib.loader.BitmapResizer;
import com.norrinia.poppo.lib.loader.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Loads a photo at screen size, turned upright, into an ImageView off the main thread (a video
 * shows its MediaStore thumbnail). The view shows the given placeholder meanwhile; the task is
 * bound to the view, so a reused view drops a stale result and cancelWork can stop it. With a
 * BitmapCache, decodes reuse its spare bitmaps.
 */
public class ImageLoader {
	private final Context context;
	/**
	 * May be null; it is only passed on to the decoder.
	 */
	private final BitmapCache bitmapCache;

	public ImageLoader(Context context) {
		this(context, null);
	}

	public ImageLoader(Context context, BitmapCache bitmapCache) {
		this.context = context;
		this.bitmapCache = bitmapCache;
	}

	public void loadImage(long id, int orientation, int mediaType, String path, ImageView imageView) {
		loadImage(id, orientation, mediaType, path, null, imageView);
	}

	public void loadImage(long id, int orientation, int mediaType, String path, Bitmap placeholder,
			ImageView imageView) {
		// Cancels before the new task is bound, so at most one task per view is still working.
		cancelWork(imageView);
		LoadTask task = new LoadTask(id, orientation, mediaType, path, imageView);
		// A null placeholder still gives a LoadingDrawable, which shows nothing but carries the
		// task.
		imageView.setImageDrawable(new LoadingDrawable(context.getResources(), placeholder, task));
		task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
	}

	public static void cancelWork(ImageView imageView) {
		LoadTask task = getTask(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	static LoadTask getTask(ImageView imageView) {
		// Null when the view is null, when it already shows a finished bitmap (not a
		// LoadingDrawable), or when the task has been collected.
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		return drawable instanceof LoadingDrawable ? (LoadTask) ((LoadingDrawable) drawable).task.get() : null;
	}

	/**
	 * The placeholder, bound weakly to its task.
	 */
	static class LoadingDrawable extends BitmapDrawable {
		/**
		 * Weak, so the placeholder does not keep a finished task alive.
		 */
		final WeakReference task;

		LoadingDrawable(Resources res, Bitmap bitmap, LoadTask task) {
			super(res, bitmap);
			this.task = new WeakReference(task);
		}
	}

	class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final long id;
		private final int orientation;
		private final int mediaType;
		private final String path;
		/**
		 * Weak, so a pending task does not keep a dropped view alive.
		 */
		private final WeakReference viewRef;

		LoadTask(long id, int orientation, int mediaType, String path, ImageView imageView) {
			this.id = id;
			this.orientation = orientation;
			this.mediaType = mediaType;
			this.path = path;
			viewRef = new WeakReference(imageView);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap;
			// A video is looked up by its MediaStore id; an image is decoded from its path.
			if (mediaType == MediaInfo.MEDIA_VIDEO) {
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
			} else {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				// Sampled down towards the screen size in pixels, reusing spare bitmaps from
				// bitmapCache when one is set.
				bitmap = BitmapResizer.decodeSampledBitmapFromFile(path, metrics.widthPixels, metrics.heightPixels,
						bitmapCache);
			}
			// The turn is applied to the video thumbnail too.
			return BitmapHelper.rotateBitmap(bitmap, orientation);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = (ImageView) viewRef.get();
			// All three must hold: a bitmap came back, the view is still alive, and the view has
			// not been given another task since.
			if (bitmap != null && imageView != null && getTask(imageView) == this) {
				imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
			}
		}
	}
}
