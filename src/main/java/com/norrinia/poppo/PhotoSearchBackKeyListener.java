/*
 * Leaves the search screen when Back goes down by popping the fragment manager's back stack, and
 * consumes that event. All other key events are returned unhandled.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class PhotoSearchBackKeyListener implements View.OnKeyListener {

    final PhotoSearchFragment fragment;

    PhotoSearchBackKeyListener(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            LogU.d("PhotoSearchFragment", "[okKey] keyCode: " + keyCode);
            fragment.getFragmentManager().popBackStack();
            handled = true;
        }
        return handled;
    }

}
