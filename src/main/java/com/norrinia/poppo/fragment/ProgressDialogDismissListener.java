/*
 * Click listener that dismisses the progress dialog passed in at construction, whichever view is
 * clicked.
 */
package com.norrinia.poppo.fragment;

import android.view.View;

import com.norrinia.poppo.dialog.CustomProgressDialog;

class ProgressDialogDismissListener implements View.OnClickListener {
	final BottomAlbumFragment albumFragment;
	/**
	 * This is the dialog that onClick dismisses; it is fixed when the listener is built.
	 */
	private final CustomProgressDialog progressDialog;
	ProgressDialogDismissListener(BottomAlbumFragment fragment, CustomProgressDialog progress) {
		this.albumFragment = fragment;
		this.progressDialog = progress;
	}
	
	@Override
	public void onClick(View v) {
		progressDialog.dismiss();
	}
}
