package com.norrinia.poppo;

import android.view.View;

/**
 * Cancel button of the delete dialog: closes the dialog and deletes nothing.
 */
class DeleteDialogCancelListener implements View.OnClickListener {
	final PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment;

	DeleteDialogCancelListener(PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(View arg0) {
		dialogFragment.dismiss();
	}
}
