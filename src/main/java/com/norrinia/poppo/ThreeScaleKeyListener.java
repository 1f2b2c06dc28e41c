/*
 * Back-key handler for the grid. On key-down, it first lets the activity's handleBackPressed
 * consume the key, and otherwise, in action mode, clears the grid's checked items. Any other key
 * or action returns false so the event passes on.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class ThreeScaleKeyListener implements View.OnKeyListener {
    final PhotoTabThreeScaleFragment fragment;

    ThreeScaleKeyListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            LogU.d("PhotoTabThreeScaleFragment", "[okKey] keyCode: " + keyCode);
            if (this.fragment.mActivity.handleBackPressed()) {
                return true;
            }
            if (this.fragment.inActionMode) {
                this.fragment.gridView.clearChoices();
                return true;
            }
        }
        return false;
    }
}
