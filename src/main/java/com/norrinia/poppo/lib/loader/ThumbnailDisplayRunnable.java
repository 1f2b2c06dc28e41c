/*
 * Shows a loaded thumbnail in the holder's ImageView; ThumbnailLoadRunnable posts it through the
 * loader's handler. It returns early if the loader says the view was reused. A null bitmap falls
 * back to the loader's placeholder resource.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;

class ThumbnailDisplayRunnable implements Runnable{
    final ThumbnailLoader loader;

	Bitmap bitmap;
	ThumbnailImageHolder holder;

	public ThumbnailDisplayRunnable(ThumbnailLoader loader, Bitmap bitmap,ThumbnailImageHolder holder) {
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
