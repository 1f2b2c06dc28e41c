/*
 * Handles Back on the photo detail screen. If the activity's own back handling takes the press,
 * the system UI around the bottom bar is hidden; otherwise the fragment confirms and exits.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class PhotoDetailKeyListener implements View.OnKeyListener {

    final PhotoDetailPagertFragment fragment;

    PhotoDetailKeyListener(PhotoDetailPagertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;

        // Both branches consume the press, while other keys and the release pass through.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (((MainActivity) fragment.mActivity).handleBackPressed()) {
                ((MainActivity) fragment.mActivity).setSystemUIShow(false, fragment.bottomBar);
                handled = true;
            } else {
                fragment.confirmAndExit();
                handled = true;
            }
        }
        return handled;

    }

}
