/*
 * Single-method hook that hands a motion event to the parallax touch handling.
 */
package com.norrinia.view;

import android.view.MotionEvent;

interface ParallaxTouchCallback {

    void onActionUp(MotionEvent ev);

}
