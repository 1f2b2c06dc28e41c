/*
 * At the next pre-draw pass, removes the SlidingRelativeLayout's stored preDrawListener from its
 * tree observer, reapplies the saved xFraction, and returns true so drawing continues.
 */
package com.norrinia.view;

import android.view.ViewTreeObserver;

class PreDrawRelativeXFractionListener implements ViewTreeObserver.OnPreDrawListener {
	
	final SlidingRelativeLayout layout;
	
	PreDrawRelativeXFractionListener(SlidingRelativeLayout layout) {
		this.layout = layout;
	}
	
	public boolean onPreDraw() {
		layout.getViewTreeObserver().removeOnPreDrawListener(layout.preDrawListener);
		layout.setXFraction(layout.xFraction);
		return true;
	}

}
