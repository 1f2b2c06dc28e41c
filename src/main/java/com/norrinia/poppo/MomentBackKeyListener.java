/*
 * Pops the fragment manager's back stack when Back is pressed on the moment content view,
 * consuming only that key-down. Key-ups and other keys return false so the default handling runs.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class MomentBackKeyListener implements View.OnKeyListener {
	final PhotoTabMomentContentFragment fragment;

	MomentBackKeyListener(PhotoTabMomentContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			fragment.getFragmentManager().popBackStack();
			return true;
		default:
			break;
		}

		return false;
	}
}
