/*
 * A click asks the album fragment's grid to drop every checked item; the grid's multi-choice
 * listener then does the clearing.
 */
package com.norrinia.poppo;

import android.view.View;

class AlbumClearSelectionClickListener implements View.OnClickListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumClearSelectionClickListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onClick(View v) {
		// Checking position -1 is the signal that AlbumMultiChoiceListener treats as clear-all.
		albumFragment.gridView.setItemChecked(-1, true);
	}
}
