/*
 * Touch listener that swallows every touch on the view it is set on.
 */
package com.norrinia.poppo;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ConsumeTouchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
