/*
 * Loads a MediaStore mini thumbnail for one id off the UI thread, wraps it in a drawable on the UI
 * thread, stores that drawable in the worker's drawable memory cache and shows it only if the
 * ImageView still belongs to this task. The worker pairs each task with a DrawableTaskDrawable
 * placeholder set on the view, and getTargetView compares that placeholder's task with this one,
 * so a view reused for another id ignores the stale result. This task neither reads the disk cache
 * nor writes to the bitmap cache.
 */
package com.norrinia.media.lib.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.loader.AsyncTask;
import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;
import com.norrinia.poppo.lib.util.Utils;

import java.lang.ref.WeakReference;

/**
 * The actual AsyncTask that will asynchronously load the thumbnail.
 */
class DrawableThumbnailTask extends AsyncTask {
    final MediaStoreThumbnailSwapWorker worker;
    private long imageId;
    private int orientation;
    private int mediaType;
    /**
     * Weak so a pending task does not keep a discarded view alive; a cleared reference makes
     * getTargetView return null.
     */
    private final WeakReference viewRef;

    public DrawableThumbnailTask(MediaStoreThumbnailSwapWorker worker, long imageId, int orientationHint, int mediaType, ImageView view) {
        this.worker = worker;
        this.imageId = imageId;
        this.orientation = orientationHint;
        this.mediaType = mediaType;
        viewRef = new WeakReference(view);
    }

    /**
     * Background processing.
     */
    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadThumbnail();
    }

    protected Bitmap loadThumbnail(Void... params){
        LogU.d("MediaStoreThumbnailSwapWorker", "doInBackground - starting work");
        Bitmap thumbnail = null;
        Bitmap originThumbnail = null;

        // Checked once before the query: if the view was rebound or collected, no MediaStore work
        // is done and null is returned.
        final ImageView processImageView = getTargetView();
        if (!isCancelled() && processImageView != null) {
            try {
                if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
                    originThumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                            worker.context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                }
                else if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
                    originThumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                            worker.context.getContentResolver(), imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
                if(originThumbnail != null)
                    thumbnail = BitmapHelper.rotateBitmap(originThumbnail, orientation);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        LogU.d("MediaStoreThumbnailSwapWorker", "doInBackground - finished work");
        return thumbnail;
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    @Override
    protected void onPostExecute(Object value) {
        showDrawable((Bitmap) value);
    }

    /**
     * Runs on the UI thread. A cancelled task drops its result, so nothing is cached or shown. The
     * drawable is cached under the id even when the view has moved on, so a later loadImage for
     * that id finds it; it is applied only if the view is still bound.
     */
    protected void showDrawable(Bitmap value){
        BitmapDrawable drawable = null;
        if (isCancelled()) {
            value = null;
        }
        if(value != null){
            if (Utils.hasHoneycomb()) {
                // Running on Honeycomb or newer, so wrap in a standard BitmapDrawable
                drawable = new BitmapDrawable(worker.resources, value);
            } else {
                // Running on Gingerbread or older, so wrap in a RecyclingBitmapDrawable
                // which will recycle automagically
                drawable = new RecyclingBitmapDrawable(worker.resources, value);
            }

            if (worker.drawableCache != null) {
                // Add to memory cache
                worker.drawableCache.put(String.valueOf(imageId), drawable);
            }
        }

        // Checked again because the view may have been rebound to another task while the
        // background work ran.
        final ImageView imageView = getTargetView();

        if (value != null && imageView != null) {
            LogU.d("MediaStoreThumbnailSwapWorker", "onPostExecute - setting bitmap");
            worker.applyDrawable(imageView, drawable);
        }
    }

    @Override
    protected void onCancelled(Object value) {
        handleCancelled((Bitmap) value);
    }

    protected void handleCancelled(Bitmap value){
        super.onCancelled(value);
    }

    /**
     * Returns the ImageView associated with this task as long as the ImageView's task still
     * points to this task as well. Returns null otherwise.
     */
    private ImageView getTargetView() {
        // If the reference was cleared, getDrawableTask receives null and returns null, so the
        // comparison fails and null is returned.
        final ImageView imageView = (ImageView) viewRef.get();
        final DrawableThumbnailTask bitmapWorkerTask = MediaStoreThumbnailSwapWorker.getDrawableTask(imageView);
        if (this == bitmapWorkerTask) {
            return imageView;
        }

        return null;
    }
}
