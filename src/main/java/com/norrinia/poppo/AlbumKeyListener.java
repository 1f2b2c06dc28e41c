/*
 * Key listener for the album view that branches on the action and the Back key but does nothing in
 * any branch. Because it always returns false, every key event goes on to the view's default
 * handling.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class AlbumKeyListener implements View.OnKeyListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumKeyListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN: {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				break;
			}

			break;
		}

		case KeyEvent.ACTION_UP:
			break;
		}

		return false;
	}
}
