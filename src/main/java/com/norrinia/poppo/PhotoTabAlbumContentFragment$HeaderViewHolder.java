package com.norrinia.poppo;

import android.widget.ImageView;

/**
 * View holder for the header image, tied to its owning fragment.
 */
public class PhotoTabAlbumContentFragment$HeaderViewHolder {
	public ImageView img;

	final PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment;

	public PhotoTabAlbumContentFragment$HeaderViewHolder(PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment) {
		this.PhotoTabAlbumContentFragment = PhotoTabAlbumContentFragment;
	}
}
