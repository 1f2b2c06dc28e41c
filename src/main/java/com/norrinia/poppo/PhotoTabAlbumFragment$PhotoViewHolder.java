package com.norrinia.poppo;

import android.widget.ImageView;

import com.norrinia.poppo.lib.view.squareview.SquareImageView;

/**
 * Holds the square image view and video marker view for one photo cell.
 */
public class PhotoTabAlbumFragment$PhotoViewHolder {
	final PhotoTabAlbumFragment albumFragment;

	public SquareImageView img;
	public ImageView video;

	protected PhotoTabAlbumFragment$PhotoViewHolder(final PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}
}
