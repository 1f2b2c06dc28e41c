/*
 * Reacts to an animation on an AbsZoomFragment: when the animation ends, it clears the fragment's
 * showAnimation and sets the given view back to full opacity.
 */
package com.norrinia.poppo.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.norrinia.poppo.LogU;

class ZoomFragmentAnimationListener implements Animation.AnimationListener {
	final AbsZoomFragment fragment;

	private final View view;

	ZoomFragmentAnimationListener(AbsZoomFragment absZoomFragment, View view) {
		fragment = absZoomFragment;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		LogU.d("AbsZoomFragment", "[onAnimationStart]");
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		LogU.d("AbsZoomFragment", "[onAnimationEnd]");
		fragment.showAnimation = null;
		// Alpha 1.0 is fully opaque, whatever alpha the view had during the animation.
		view.setAlpha(1.0f);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
