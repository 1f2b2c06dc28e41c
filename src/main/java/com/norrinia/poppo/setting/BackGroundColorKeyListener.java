/*
 * Handles the hardware Back key for the background color screen. On key down it returns to
 * settings, re-enables the slide menu and consumes the event; every other event, including the
 * key-up, passes through.
 */
package com.norrinia.poppo.setting;

import android.view.KeyEvent;
import android.view.View;

class BackGroundColorKeyListener implements View.OnKeyListener {
    final BackGroundColorFragment fragment;

    BackGroundColorKeyListener(BackGroundColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
            && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // handle back button
            fragment.mActivity.goSettings();
            fragment.mActivity.setSlideMenuEnabled(true);
            return true;
        } else {
            return false;
        }
    }
}
