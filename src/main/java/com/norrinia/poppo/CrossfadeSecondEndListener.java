/*
 * End listener for the crossfade that brings the tabs in. When the fragment's crossfading flag
 * still equals the direction captured at construction, it leaves the tabs opaque and visible and
 * the title gone. A flag that flipped mid-animation triggers switchTitleAndTabs with the new
 * value.
 */
package com.norrinia.poppo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CrossfadeSecondEndListener extends AnimatorListenerAdapter {
	final PhotoTabFragment fragment;

	CrossfadeSecondEndListener(PhotoTabFragment fragment,
			boolean crossfadingDown) {
		this.fragment = fragment;
		down = crossfadingDown;
	}

	/**
	 * Direction this animation was started for, checked against the live flag on end.
	 */
	private final boolean down;

	@Override
	public void onAnimationEnd(Animator animation) {
		LogU.d("PhotoTabFragment", "[onAnimationEnd] down: " + down
				+ " / crossfadingDown: " + fragment.crossfading);
		if (fragment.crossfading == down) {
			fragment.tabs.setAlpha(1);
			fragment.tabs.setVisibility(View.VISIBLE);
			fragment.titleView.setVisibility(View.GONE);
		} else {
			// the direction changed while animating, so switch again
			fragment.switchTitleAndTabs(fragment.crossfading);
		}
	}
}
