package com.norrinia.poppo;

import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;

/**
 * Per-cell holder stored as the row view's tag, so recycled cells reuse the image view already
 * found.
 */
public class PhotoTabAlbumContentFragment$PhotoViewHolder {
	public RecyclingSquareFImageView img;
	final PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment;

	protected PhotoTabAlbumContentFragment$PhotoViewHolder(PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment) {
		this.PhotoTabAlbumContentFragment = PhotoTabAlbumContentFragment;
	}
}
