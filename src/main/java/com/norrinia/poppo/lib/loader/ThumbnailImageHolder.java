/*
 * Binds a ThumbnailLoader.ThumbnailInfo to its target ImageView, so the runnables can ask the
 * loader whether the view has been reused.
 */
package com.norrinia.poppo.lib.loader;

import android.widget.ImageView;

class  ThumbnailImageHolder {
    final ThumbnailLoader loader;
	public ThumbnailLoader.ThumbnailInfo info;
	public ImageView imageView;

	public ThumbnailImageHolder(ThumbnailLoader loader,ThumbnailLoader.ThumbnailInfo info, ImageView imageView) {
        this.loader=loader;
		this.info = info;
		this.imageView = imageView;
	}

}
