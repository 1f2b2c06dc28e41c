/*
 * Bitmap drawable that keeps a weak reference to the BitmapWorkerTask given at construction, so
 * the task can be found from the drawable without the drawable keeping it alive.
 */
package com.norrinia.imagecache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public AsyncDrawable(Resources resources, Bitmap bitmap,
            BitmapWorkerTask bitmapWorkerTask) {
        super(resources, bitmap);
        taskRef = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
    }

    public BitmapWorkerTask getBitmapWorkerTask() {
        // Returns null once the task has been garbage-collected.
        return (BitmapWorkerTask) taskRef.get();
    }
}
