/*
 * Sends the pager back to the album list when Back is pressed down and consumes that event. Every
 * other key event, including the Back release, is returned unhandled.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class AlbumPagerKeyListener implements View.OnKeyListener {

    final PhotoTabAlbumContentPagerFragment fragment;

    AlbumPagerKeyListener(PhotoTabAlbumContentPagerFragment pagerFragment) {
        fragment = pagerFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean result = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            fragment.goBackAlbumList();
            result = true;
        }
        return result;
    }

}
