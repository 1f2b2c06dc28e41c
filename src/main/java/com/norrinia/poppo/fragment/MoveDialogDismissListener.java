/*
 * Click listener that only dismisses the move dialog fragment, without moving anything.
 */
package com.norrinia.poppo.fragment;

import android.view.View;

class MoveDialogDismissListener implements View.OnClickListener {
	final BottomAlbumFragment.MoveDialogFragment moveDialogFragment;
	MoveDialogDismissListener(BottomAlbumFragment.MoveDialogFragment fragment) {
		this.moveDialogFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		moveDialogFragment.dismiss();
	}
}
