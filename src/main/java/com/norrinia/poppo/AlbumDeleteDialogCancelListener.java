/*
 * Holds the delete dialog it was made for and dismisses it on click; it calls no delete path and
 * changes no album state.
 */
package com.norrinia.poppo;

import android.view.View;

/**
 * Cancel button of the delete dialog: closes the dialog and deletes nothing.
 */
class AlbumDeleteDialogCancelListener implements View.OnClickListener {
	final PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment;

	AlbumDeleteDialogCancelListener(PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(View v) {
		dialogFragment.dismiss();
	}
}
