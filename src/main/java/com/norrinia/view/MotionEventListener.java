/*
 * Callback interface that hands a single MotionEvent to onMotionEvent.
 */
package com.norrinia.view;

import android.view.MotionEvent;

interface MotionEventListener {
	void onMotionEvent(MotionEvent event);
}
