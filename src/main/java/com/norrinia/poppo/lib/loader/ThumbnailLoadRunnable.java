/*
 * Loads one thumbnail through ThumbnailLoader, puts it in the loader's memoryCache under the info
 * id, and posts a ThumbnailDisplayRunnable to the loader's handler to display it.
 */
package com.norrinia.poppo.lib.loader;

import android.graphics.Bitmap;

class ThumbnailLoadRunnable implements Runnable{
    final ThumbnailLoader loader;
	ThumbnailImageHolder holder;

	ThumbnailLoadRunnable(ThumbnailLoader loader, ThumbnailImageHolder holder) {
        this.loader=loader;
		this.holder=holder;
}

	public void run() {
		try {
			// Avoids loading for a view already reused for other content.
			if(loader.isImageViewReused(holder))
				return;
			Bitmap bmp= loader.loadThumbnail(holder.info);
            // Stored before the reuse re-check, so the work is kept for later requests of the same
            // id.
            loader.memoryCache.put(holder.info.id, bmp);
			// The view can be rebound during the load, so it is checked again before posting.
			if(loader.isImageViewReused(holder))
				return;
			ThumbnailDisplayRunnable displayRunnable=new ThumbnailDisplayRunnable(loader, bmp, holder);
            loader.handler.post(displayRunnable);
		} catch(Throwable th) {
			// Any Throwable is printed, and no display step follows for this holder.
			th.printStackTrace();
		}
	}
}
