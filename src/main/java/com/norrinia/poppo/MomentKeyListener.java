/*
 * Handles the back key on the moment list: on key-down, once the fragment has loaded, it clears
 * the list's checked items and consumes the event; in every other case it returns false so the
 * event passes on.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class MomentKeyListener implements View.OnKeyListener {
    final PhotoTabMomentFragment fragment;

    MomentKeyListener(PhotoTabMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK || !this.fragment.hasLoaded) {
            return false;
        }
        this.fragment.listView.clearChoices();
        return true;
    }
}
