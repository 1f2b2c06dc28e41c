package com.norrinia.media.lib.loader;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.loader.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * The actual AsyncTask that will asynchronously load the thumbnail.
 */
class BitmapThumbnailTask extends AsyncTask {
    final MediaStoreThumbnailSwapWorker worker;
    /**
     * Read by cancelPotentialWork to decide whether this task already serves the requested id.
     */
    long imageId;
    private int orientation;
    private int mediaType;
    private final WeakReference viewRef;

    public BitmapThumbnailTask(MediaStoreThumbnailSwapWorker worker, long imageId, int orientationHint, int mediaType, ImageView view) {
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

        final String imageKey = String.valueOf(imageId);

        // Skips the disk read when the view has already been rebound to another task or the task
        // was cancelled.
        if (worker.bitmapCache != null && !isCancelled() && getTargetView() != null) {
            thumbnail = worker.bitmapCache.getBitmapFromDiskCache(imageKey);
        }

        if(thumbnail == null && !isCancelled() && getTargetView() != null){
            // Not in the disk cache, this task has not been cancelled and the ImageView
            // is still bound to this task, so load the thumbnail from the MediaStore
            try {
                if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
                    originThumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                            worker.context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                }
                else if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
                    originThumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                            worker.context.getContentResolver(), imageId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
                // A mediaType other than image or video leaves originThumbnail null, so the result
                // is null and nothing is cached.
                if(originThumbnail != null)
                    thumbnail = BitmapHelper.rotateBitmap(originThumbnail, orientation);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // A disk-cache hit is added again here, so it also lands in the memory cache for the next
        // memory lookup in loadImage.
        if (thumbnail != null && worker.bitmapCache != null) {
            // Add the thumbnail to the cache
            worker.bitmapCache.addBitmapToCache(imageKey, thumbnail);
        }

        return thumbnail;
    }

    /**
     * Once the image is processed, associates it to the imageView
     */
    @Override
    protected void onPostExecute(Object value) {
        showBitmap((Bitmap) value);
    }

    protected void showBitmap(Bitmap value){
        // A cancelled task never sets the view, even if loading finished.
        if (isCancelled()) {
            value = null;
        }

        // Checked again on the UI thread because the view may have been rebound while loading.
        final ImageView imageView = getTargetView();

        if (value != null && imageView != null) {
            LogU.d("MediaStoreThumbnailSwapWorker", "onPostExecute - setting bitmap");
            worker.applyBitmap(imageView, value);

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
        // The view may have been garbage-collected, and getBitmapTask accepts null.
        final ImageView imageView = (ImageView) viewRef.get();
        final BitmapThumbnailTask bitmapWorkerTask = MediaStoreThumbnailSwapWorker.getBitmapTask(imageView);
        if (this == bitmapWorkerTask) {
            return imageView;
        }

        return null;
    }
}
