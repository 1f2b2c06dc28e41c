/*
 * Loads one media thumbnail in the background for an ImageView and fades it in when done. The work
 * first blocks on the loader's pauseLock while the loader is paused, then queries MediaStore for
 * an image or video thumbnail, rotates it and wraps it in a drawable. The result is dropped when
 * the task is cancelled, when the loader is exiting early, or when the view is now tied to another
 * task. Cancellation wakes the tasks waiting on the pause lock.
 */
package com.norrinia.poppo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.loader.AsyncTask;
import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;
import com.norrinia.poppo.lib.util.Utils;

import java.lang.ref.WeakReference;

class ThumbnailLoadTask extends AsyncTask {
    /**
     * Held weakly, so a pending task does not by itself keep the view reachable.
     */
    private final WeakReference viewRef;
    long mediaId;
    private int mediaType;
    final ThumbnailLoader loader;
    private int rotation;

    @Override
    protected Object doInBackground(Object[] params) {
        // Started without arguments, the raw task gets an Object[] that is no Void[]; none is used.
        return loadThumbnail();
    }

    /**
     * Both callbacks receive the raw Object from doInBackground, which is a BitmapDrawable or
     * null.
     */
    @Override
    protected void onCancelled(Object result) {
        handleCancelled((BitmapDrawable) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        setImageIfReady((BitmapDrawable) result);
    }

    public ThumbnailLoadTask(ThumbnailLoader loader, long mediaId, int rotation, int mediaType, ImageView imageView) {
        this.loader = loader;
        this.mediaId = mediaId;
        this.rotation = rotation;
        this.mediaType = mediaType;
        this.viewRef = new WeakReference(imageView);
    }

    protected BitmapDrawable loadThumbnail(Void... params) {
        Bitmap result = null;
        com.norrinia.media.LogU.d("ThumbnailLoader", "doInBackground - starting work");
        synchronized (this.loader.pauseLock) {
            // The loop rechecks both conditions after each wake, so a task cancelled while paused
            // stops waiting. An interrupt is swallowed and the wait resumes.
            while (this.loader.mPauseWork && !isCancelled()) {
                try {
                    this.loader.pauseLock.wait();
                } catch (InterruptedException interruptedException) {
                }
            }
        }
        // The query is skipped when the task is cancelled, when the view is gone or tied to
        // another task, or when the loader is exiting early. The result then stays null.
        if (!(isCancelled() || getAttachedImageView() == null)) {
            if (!this.loader.exitTasksEarly) {
                try {
                    Bitmap thumbnail = null;
                    // Images read image thumbnails and videos video ones; any other type yields
                    // no bitmap.
                    if (this.mediaType == MediaInfo.MEDIA_IMAGE) {
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(this.loader.context.getContentResolver(), this.mediaId, this.loader.thumbnailKind, null);
                    } else if (this.mediaType == MediaInfo.MEDIA_VIDEO) {
                        thumbnail = MediaStore.Video.Thumbnails.getThumbnail(this.loader.context.getContentResolver(), this.mediaId, this.loader.thumbnailKind, null);
                    }
                    if (thumbnail != null) {
                        // The rotation passed at construction is applied to the fetched bitmap
                        // before it is wrapped.
                        result = BitmapHelper.rotateBitmap(thumbnail, this.rotation);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // No bitmap means null is returned, and setImageIfReady then sets nothing.
        if (result == null) {
            return null;
        }
        // Honeycomb and later get a plain BitmapDrawable, while older releases get
        // RecyclingBitmapDrawable.
        if (Utils.hasHoneycomb()) {
            return new BitmapDrawable(this.loader.resources, result);
        }
        return new RecyclingBitmapDrawable(this.loader.resources, result);
    }

    protected void setImageIfReady(BitmapDrawable value) {
        // These checks repeat on the UI thread because cancellation or early exit can happen after
        // the background work has finished.
        if (isCancelled() || this.loader.exitTasksEarly) {
            value = null;
        }
        ImageView imageView = getAttachedImageView();
        if (value != null && imageView != null) {
            com.norrinia.media.LogU.d("ThumbnailLoader", "onPostExecute - setting bitmap");
            this.loader.setImageWithFade(imageView, value);
        }
    }

    protected void handleCancelled(BitmapDrawable value) {
        // notifyAll wakes every task waiting on the pause lock. Any that are not cancelled go back
        // to waiting if the loader is still paused.
        super.onCancelled(value);
        synchronized (this.loader.pauseLock) {
            this.loader.pauseLock.notifyAll();
        }
    }

    // Returns the view only while this task is still the one bound to it
    private ImageView getAttachedImageView() {
        ImageView imageView = (ImageView) this.viewRef.get();
        // A null return here stops loadThumbnail before the query and stops setImageIfReady before
        // the image is set.
        if (this != ThumbnailLoader.getLoadTask(imageView)) {
            return null;
        }
        return imageView;
    }
}
