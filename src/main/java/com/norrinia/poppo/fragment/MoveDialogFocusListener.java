/*
 * Focus listener for the move dialog: when the watched view gains focus, it sets the dialog
 * window's soft input mode to visible so the keyboard appears; losing focus changes nothing.
 */
package com.norrinia.poppo.fragment;

import android.view.View;
import android.view.WindowManager;

class MoveDialogFocusListener implements View.OnFocusChangeListener {
	final BottomAlbumFragment.MoveDialogFragment moveDialogFragment;
	MoveDialogFocusListener(BottomAlbumFragment.MoveDialogFragment fragment) {
		this.moveDialogFragment = fragment;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus){
			moveDialogFragment.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}
}
