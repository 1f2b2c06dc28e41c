/*
 * Pairs a ThumbnailAbsLoader.ThumbnailInfo with the ImageView meant to show it. The load and
 * display runnables use it to ask the loader whether the view has since been reused.
 */
package com.norrinia.poppo.lib.loader;

import android.widget.ImageView;

class  ThumbnailAbsImageHolder {
    final ThumbnailAbsLoader loader;
	public ThumbnailAbsLoader.ThumbnailInfo info;
	public ImageView imageView;

	public ThumbnailAbsImageHolder(ThumbnailAbsLoader loader,ThumbnailAbsLoader.ThumbnailInfo info, ImageView imageView) {
        this.loader=loader;
		this.info = info;
		this.imageView = imageView;
	}

}
