/*
 * Shows MediaStore thumbnails in ImageViews, serving them from a drawable memory cache or the
 * shared BitmapCache when possible and otherwise starting a background task bound to the view
 * through a placeholder drawable. loadImage picks one of two paths: with isChange it uses
 * DrawableThumbnailTask and the drawable cache and may queue a CachePrepareTask to fill the bitmap
 * cache; without it, it uses BitmapThumbnailTask and the bitmap cache. The tasks call back into
 * applyDrawable or applyBitmap, and the cache maintenance methods run BitmapCache operations on a
 * background task.
 */
package com.norrinia.media.lib.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.norrinia.media.LogU;
import com.norrinia.poppo.lib.loader.AsyncTask;

import java.util.Map;

/**
 * A worker class that will load an image from the BitmapCache or a MediaStore
 * thumbnail, swap the current task for a new one if the view is being reused,
 * then swap the image.
 *
 */
public class MediaStoreThumbnailSwapWorker {
    private static final String TAG = "MediaStoreThumbnailSwapWorker";

    /**
     * The drawable cache measures entries in kilobytes, so 15 * 1024 = 15360 gives a budget of
     * about 15 MB of bitmaps.
     */
    private static final int MEMORY_CACHE_SIZE = 15 * 1024;

    Context context;
    Resources resources;
    BitmapCache bitmapCache;
    LruCache<String, BitmapDrawable> drawableCache;

    private boolean imageFadeIn = false;

    private static final int OP_CLEAR_CACHE = 0;
    private static final int OP_INIT_DISK = 1;
    private static final int OP_FLUSH = 2;
    private static final int OP_CLOSE = 3;

    public MediaStoreThumbnailSwapWorker(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * Only this constructor creates the drawable cache; with the one-argument constructor both
     * caches stay null and every cache step is skipped.
     */
    public MediaStoreThumbnailSwapWorker(Context context, BitmapCache bitmapCache) {
        this.context = context;
        this.resources = context.getResources();
        this.bitmapCache = bitmapCache;
        if(drawableCache == null){
            drawableCache = new DrawableMemoryCache(this, MEMORY_CACHE_SIZE);
        }
    }

    public void clearMemoryCache(){
        if(drawableCache != null)
        {
            // Keys are taken from a snapshot so the live map is not iterated while entries are
            // removed. Each remove reports evicted as false with a null new value, so
            // DrawableMemoryCache recycles that drawable's bitmap.
            final Map<String, BitmapDrawable> cacheSnapshot = drawableCache.snapshot();
            for (String remainKey : cacheSnapshot.keySet()){
                drawableCache.remove(remainKey);
            }
        }
    }

    public void prepareCache(long id, int orientationHint, int mediaType){
        final CachePrepareTask prepareTask = new CachePrepareTask(this, id, orientationHint, mediaType);
        prepareTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
    }

    /**
     * Load an MediaStore Thumbnail in to the given ImageView.
     *
     * @param id The media ID
     * @param imageView The ImageView to bind the downloaded image to.
     */
    public void loadImage(long id, int orientationHint, int mediaType, ImageView imageView, boolean isChange){
        LogU.d(TAG, "change: " + isChange);

        //try to load bitmap in memory
        Bitmap bmp = null;
        if(bitmapCache != null){
            bmp = bitmapCache.getBitmapFromMemCache(String.valueOf(id));
        }

        //if item change, prepare a AsyncTask to load the data
        if(isChange)
        {
            //check if item cached in the Drawable Cache
            if(drawableCache!=null)
            {
                BitmapDrawable value = drawableCache.get(String.valueOf(id));
                // A drawable cache hit is shown at once and returns early, so no task is started;
                // replacing the view's drawable also unbinds any earlier task, whose result will
                // then not be shown.
                if (value != null) {
                    // cache in the memory
                    imageView.setImageDrawable(value);
                    return;
                }
            }

            //try search bitmap from HDD
            if(bmp == null && bitmapCache != null){
                bmp = bitmapCache.getBitmapFromDiskCache(String.valueOf(id));
            }

            //  attach to a task to find bitmap
            if (cancelPotentialWork(id, imageView)) {
                LogU.d(TAG, "value: " + bmp);
                // The placeholder holds bmp, possibly null, as the temporary image until the task
                // replaces it. cancelPotentialWork only inspects BitmapTaskDrawable placeholders,
                // so a view holding a DrawableTaskDrawable always passes.
                final DrawableThumbnailTask task = new DrawableThumbnailTask(this, id, orientationHint, mediaType, imageView);
                final DrawableTaskDrawable downloadedDrawable = new DrawableTaskDrawable(resources, bmp, task);
                imageView.setImageDrawable(downloadedDrawable);

                task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
            }

            // With no cached bitmap, a separate task fetches the micro thumbnail into the bitmap
            // cache so later loads without isChange can hit it.
            if(bmp == null){
                prepareCache(id, orientationHint, mediaType);
            }

        }
        else
        {
            // Without isChange only the bitmap cache is used: a memory hit is set directly;
            // otherwise a BitmapThumbnailTask checks the disk cache and MediaStore off the UI
            // thread behind an empty placeholder.
            if (bmp != null) {
                // cache in the memory
                imageView.setImageBitmap(bmp);
            } else if (cancelPotentialWork(id, imageView)) {
                final BitmapThumbnailTask task = new BitmapThumbnailTask(this, id, orientationHint, mediaType, imageView);
                final BitmapTaskDrawable downloadedDrawable = new BitmapTaskDrawable(resources, null, task);
                imageView.setImageDrawable(downloadedDrawable);
                task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
            }

        }

    }

    /**
     * Remove the bitmap with this id from the memory cache
     */
    public void removeCache(long id){
        if(bitmapCache != null){
            bitmapCache.removeFromMemCache(String.valueOf(id));
        }

    }

    /**
     * Set whether the image will fade in when it is loaded.
     */
    public void setImageFadeIn(boolean fadeIn) {
        imageFadeIn = fadeIn;
    }

    protected BitmapCache getBitmapCache(){
        return bitmapCache;
    }

    public static void cancelWork(ImageView imageView) {
        final BitmapThumbnailTask bitmapWorkerTask = getBitmapTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
        }
    }

    /**
     * Returns false only when the view's BitmapTaskDrawable belongs to a task for the same id, so
     * the caller does not start a duplicate; a task for another id is cancelled and true is
     * returned, as it is when the view has no such placeholder. The comparison uses equals on a
     * Long, so a long id from loadImage autoboxes and matches, e.g. 42L equals 42L, while an
     * Integer 42 would not.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapThumbnailTask bitmapWorkerTask = getBitmapTask(imageView);

        if (bitmapWorkerTask != null) {
            final Long imageId = bitmapWorkerTask.imageId;
            if (imageId == null || !imageId.equals(data)) {
                bitmapWorkerTask.cancel(true);
                LogU.d(TAG, "cancelPotentialWork - cancelled work for " + data);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        return true;
    }


    /**
     * Returns null when the view is null, holds any other drawable, or the placeholder's weak
     * reference to the task was cleared.
     */
    static BitmapThumbnailTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapTaskDrawable) {
                final BitmapTaskDrawable downloadedDrawable = (BitmapTaskDrawable)drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

    static DrawableThumbnailTask getDrawableTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DrawableTaskDrawable) {
                final DrawableTaskDrawable downloadedDrawable = (DrawableTaskDrawable)drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * With fade-in, the drawable is layered over a transparent start in a TransitionDrawable;
     * startTransition(0) uses a zero duration.
     */
    void applyDrawable(ImageView imageView, Drawable drawable) {
        LogU.d(TAG, "setImageDrawable()");
        if (imageFadeIn) {
            final TransitionDrawable transitionDrawable =
                    new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(android.R.color.transparent),
                            drawable
                    });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(0);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    void applyBitmap(ImageView imageView, Bitmap bmp) {
        LogU.d(TAG, "setImageDrawable()");
        if (imageFadeIn) {
            final TransitionDrawable transitionDrawable =
                    new TransitionDrawable(new Drawable[] {
                            new ColorDrawable(android.R.color.transparent),
                            new BitmapDrawable(resources, bmp)
                    });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(0);
        } else {
            imageView.setImageBitmap(bmp);
        }
    }

    protected void initDiskCacheInternal() {
        if (null != bitmapCache) {
            bitmapCache.initDiskCache();
        }
    }

    protected void clearCacheInternal() {
        if (null != bitmapCache) {
            bitmapCache.clearCache();
        }
    }

    protected void flushCacheInternal() {
        if (null != bitmapCache) {
            bitmapCache.flush();
        }
    }

    protected void closeCacheInternal() {
        if (null != bitmapCache) {
            bitmapCache.close();
            // Nulling the field makes every later cache call on this worker skip the BitmapCache,
            // so new bitmap loads go straight to the MediaStore.
            bitmapCache = null;
        }
    }

    /**
     * These run on a background AsyncTask and return before the operation finishes.
     */
    public void clearCache() {
        new CacheAsyncTask().execute(OP_CLEAR_CACHE);
    }

    public void flushCache() {
        new CacheAsyncTask().execute(OP_FLUSH);
    }

    public void closeCache() {
        new CacheAsyncTask().execute(OP_CLOSE);
    }

    protected class CacheAsyncTask extends AsyncTask {
        @Override
        protected Void doInBackground(Object... params) {
            // The single parameter is one of the OP_ codes; any other value does nothing.
            switch ((Integer) params[0]) {
                case OP_CLEAR_CACHE:
                    clearCacheInternal();
                    break;
                case OP_INIT_DISK:
                    initDiskCacheInternal();
                    break;
                case OP_FLUSH:
                    flushCacheInternal();
                    break;
                case OP_CLOSE:
                    closeCacheInternal();
                    break;
            }
            return null;
        }
    }

}
