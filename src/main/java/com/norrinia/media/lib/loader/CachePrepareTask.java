/*
 * Fetches a MediaStore micro thumbnail for one image or video id in the background and stores it
 * in the worker's bitmap cache, with no view attached and nothing shown. The worker starts it from
 * prepareCache when loadImage found no cached bitmap, so a later load without isChange can hit the
 * memory cache.
 */
package com.norrinia.media.lib.loader;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.loader.AsyncTask;

/**
 * The actual AsyncTask that will asynchronously load the thumbnail into the cache.
 */
class CachePrepareTask extends AsyncTask {
    final MediaStoreThumbnailSwapWorker worker;
    private long imageId;
    private int orientation;
    private int mediaType;

    public CachePrepareTask(MediaStoreThumbnailSwapWorker worker, long id, int orientationHint, int mediaType) {
        this.worker = worker;
        this.imageId = id;
        this.orientation = orientationHint;
        this.mediaType = mediaType;
    }

    /**
     * Background processing.
     */
    @Override
    protected Void doInBackground(Object... params) {
        return prepareThumbnail();
    }

    /**
     * Unlike the view-bound tasks, this checks neither cancellation nor a target view, so once
     * started it always queries the MediaStore. A media type other than image or video leaves
     * originThumbnail null, and any exception or OutOfMemoryError is printed and swallowed; in
     * each of these cases nothing is cached.
     */
    protected Void prepareThumbnail(Void... params){
        LogU.d("MediaStoreThumbnailSwapWorker", "doInBackground - starting work");
        Bitmap thumbnail = null;
        Bitmap originThumbnail = null;

        // The key matches the worker's lookups, e.g. id 42 becomes "42".
        final String imageKey = String.valueOf(imageId);

        try {
            if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
                originThumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                        worker.context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }
            else if(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
                originThumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                        worker.context.getContentResolver(), imageId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
            }
            if(originThumbnail != null)
                thumbnail = BitmapHelper.rotateBitmap(originThumbnail, orientation);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (thumbnail != null && worker.bitmapCache != null) {
            // Add the thumbnail to the cache
            worker.bitmapCache.addBitmapToCache(imageKey, thumbnail);
        }

        // Always null: the only result of the work is the cache entry.
        return null;
    }

    @Override
    protected void onPostExecute(Object value) {
        finishPrepare((Void) value);
    }

    protected void finishPrepare(Void value){
        super.onPostExecute(value);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
