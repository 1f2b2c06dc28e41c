package com.norrinia.poppo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.loader.AsyncTask;

/**
 * Loads thumbnails in the background. Each task is bound to its ImageView through a WeakDrawable
 * placeholder, so a reused view can find and cancel a stale load.
 */
public class ThumbnailLoader {
	private static final String TAG = "ThumbnailLoader";

	private static final int INITIAL_VALUE = 0;

	/*
	 * 썸네일 생성
	 */

	private Bitmap loadingImage;

	private boolean fadeIn = false;

	protected boolean mPauseWork = false;

	boolean exitTasksEarly = false;

	final Object pauseLock = new Object();

	Resources resources;

	Context context;

	int thumbnailKind = MediaStore.Images.Thumbnails.MICRO_KIND;

	public ThumbnailLoader(Context context) {
		this.context = context;
		resources = context.getResources();
	}

	public ThumbnailLoader(Context context, int thumbnailKind) {
		this.context = context;
		resources = context.getResources();
		this.thumbnailKind = thumbnailKind;
	}

	public void loadImage(long mediaId, int type, int orientation,
			ImageView imageView) {
		// Nothing is started when the same media id is already loading into this view.
		if (cancelPotentialWork(mediaId, imageView)) {
			final ThumbnailLoadTask task = new ThumbnailLoadTask(this,
					mediaId, orientation, type, imageView);
			// The placeholder carries the task. It is set before execute so any later call on this
			// view can find the task through getLoadTask.
			WeakDrawable placeholder = new WeakDrawable(resources, loadingImage, task);
			imageView.setImageDrawable(placeholder);

			task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
		}
	}

	public void setLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
	}

	/**
	 * Sets the exit-early flag for background tasks and resumes any paused
	 * work.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Wakes any threads waiting on pauseLock so they can observe the new exit flag.
		setPauseWork(false);
	}

	/**
	 * Cancels the load task bound to the given {@link android.widget.ImageView},
	 * if there is one.
	 */
	public static void cancelWork(ImageView imageView) {
		final ThumbnailLoadTask imageTask = getLoadTask(imageView);
		if (imageTask != null) {
			imageTask.cancel(true);
		}
	}

	/**
	 * Returns true if the current load has been canceled or if there was no
	 * load in progress on this image view. Returns false if the load in
	 * progress deals with the same media id. The load is not stopped in that
	 * case.
	 */
	public static boolean cancelPotentialWork(Object mediaId, ImageView imageView) {
		final ThumbnailLoadTask imageTask = getLoadTask(imageView);

		if (imageTask != null) {
			final Long taskMediaId = imageTask.mediaId;
			// A null task id always counts as different. Since mediaId is an Object, only a Long
			// with equal value matches, so an Integer id never does.
			if (taskMediaId == null || !taskMediaId.equals(mediaId)) {
				imageTask.cancel(true);
				LogU.d(TAG, "cancelPotentialWork - cancelled work for "
						+ mediaId);
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * @param imageView
	 *            Any imageView
	 * @return Retrieve the currently active load task (if there is one)
	 *         associated with this imageView. null if there is no such task.
	 */
	static ThumbnailLoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WeakDrawable) {
				return ((WeakDrawable) drawable).getTask();
			}
		}
		return null;
	}

	final void setImageWithFade(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] { new ColorDrawable(
							android.R.color.transparent), drawable });
			imageView.setImageDrawable(td);
			td.startTransition(0);
		} else {
			imageView.setImageDrawable(drawable);
			// Later placeholders are built from a null bitmap until setLoadingImage is called
			// again.
			loadingImage = null;
		}
	}

	/**
	 * Pause any ongoing background work.
	 * 
	 * @param pauseWork
	 *            True if work should be paused.
	 */
	public void setPauseWork(boolean pauseWork) {
		// notifyAll requires holding pauseLock's monitor, so the write and the wake-up share one
		// synchronized block.
		synchronized (pauseLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				pauseLock.notifyAll();
			}
		}
	}

}
