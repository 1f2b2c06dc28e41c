/*
 * At the next pre-draw pass, removes the SlidingLinearLayout's stored preDrawListener from its
 * tree observer, reapplies the saved yFraction, and lets drawing continue.
 */
package com.norrinia.view;

import android.view.ViewTreeObserver;

class PreDrawYFractionListener implements ViewTreeObserver.OnPreDrawListener {

	final SlidingLinearLayout layout;
	
	PreDrawYFractionListener(SlidingLinearLayout layout) {
		this.layout = layout;
	}
	
	public boolean onPreDraw() {
		layout.getViewTreeObserver().removeOnPreDrawListener(layout.preDrawListener);
		layout.setYFraction(layout.yFraction);
		return true;
	}

}
