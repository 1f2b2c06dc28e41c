/*
 * Bitmap drawable that remembers the ThumbnailLoadTask that produced it through a weak reference,
 * so it does not keep the task reachable; getTask returns null once the task has been collected.
 */
package com.norrinia.poppo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class WeakDrawable extends BitmapDrawable {
    private final WeakReference ownerRef;

    public WeakDrawable(Resources res, Bitmap bitmap, ThumbnailLoadTask owner) {
        super(res, bitmap);
        this.ownerRef = new WeakReference(owner);
    }

    public ThumbnailLoadTask getTask() {
        return (ThumbnailLoadTask) this.ownerRef.get();
    }
}
