/*
 * Applies a loaded thumbnail to the holder's ImageView; ThumbnailAbsLoadRunnable posts it through
 * the loader's handler. It does nothing if the loader reports that the view has been reused for
 * other content. A null bitmap shows the loader's placeholder resource instead.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;

class ThumbnailAbsDisplayRunnable implements Runnable{
    final ThumbnailAbsLoader loader;

	Bitmap bitmap;
	ThumbnailAbsImageHolder holder;

	public ThumbnailAbsDisplayRunnable(ThumbnailAbsLoader loader, Bitmap bitmap,ThumbnailAbsImageHolder holder) {
        this.loader = loader;
		this.bitmap=bitmap;
		this.holder=holder;
	}

	public void run() {
		if(loader.isImageViewReused(holder))
			return;
		if(bitmap!=null) {
            holder.imageView.setImageBitmap(bitmap);
        }
		else {
            holder.imageView.setImageResource(loader.placeholderResource);
        }
	}
}
