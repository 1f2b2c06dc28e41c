/*
 * One-method callback interface, implemented by ParallaxTouchHandler.
 */
package com.norrinia.poppo.view;

import android.view.MotionEvent;

/**
 * Touch hook of ParallaxHeaderListView; it sees every event before the list does.
 */
interface TouchHandler {

    void handleTouchEvent(MotionEvent ev);
}
