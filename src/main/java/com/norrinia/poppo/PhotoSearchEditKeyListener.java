/*
 * Leaves the search screen on a Back key-down by popping the fragment back stack and consuming the
 * event. The release and every other key are returned unhandled, so the view's own handling still
 * runs.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class PhotoSearchEditKeyListener implements View.OnKeyListener {

    final PhotoSearchFragment fragment;

    PhotoSearchEditKeyListener(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            LogU.d("PhotoSearchFragment", "[mEditSearch/okKey] keyCode: " + keyCode);
            fragment.getFragmentManager().popBackStack();
            eventConsumed = true;
        }
        return eventConsumed;
    }

}
