/*
 * Logs presses of the back key on a view without handling them.
 */
package com.norrinia.poppo;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    BackKeyListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            LogU.d("MainActivity", "[okKey] keyCode: " + keyCode);
        }
        // Returning false leaves every key, back included, unconsumed, so normal key dispatch
        // continues.
        return false;
    }
}
