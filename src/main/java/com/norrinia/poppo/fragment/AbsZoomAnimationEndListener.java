/*
 * Animation listener that, when an animation ends, sets the zoom fragment's hideAnimation field to
 * null and does nothing on start or repeat.
 */
package com.norrinia.poppo.fragment;

import android.view.animation.Animation;

class AbsZoomAnimationEndListener implements Animation.AnimationListener {
	final AbsZoomFragment zoomFragment;
	AbsZoomAnimationEndListener(AbsZoomFragment fragment) {
		this.zoomFragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		// The field is cleared only here, so it keeps pointing at the animation through any
		// repeats until the animation finishes.
		zoomFragment.hideAnimation = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }
}
