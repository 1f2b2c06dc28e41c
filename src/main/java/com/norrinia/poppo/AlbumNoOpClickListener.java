/*
 * Holds the album fragment it is given without using it, so a click changes no state.
 */
package com.norrinia.poppo;

import android.view.View;

/**
 * Click listener whose clicks have no effect.
 */
class AlbumNoOpClickListener implements View.OnClickListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumNoOpClickListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onClick(View v) {
		// Do nothing
	}
}
