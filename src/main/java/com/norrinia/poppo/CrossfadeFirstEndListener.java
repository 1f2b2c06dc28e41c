/*
 * End listener for the crossfade that brings the title in. If the fragment's crossfading flag
 * still matches the direction captured at construction, it settles on an opaque, visible title
 * with the tabs gone. Otherwise it restarts switchTitleAndTabs toward the new direction.
 */
package com.norrinia.poppo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CrossfadeFirstEndListener extends AnimatorListenerAdapter {
	final PhotoTabFragment fragment;

	CrossfadeFirstEndListener(PhotoTabFragment fragment, boolean crossfadingDown) {
		this.fragment = fragment;
		down = crossfadingDown;
	}

	/**
	 * Direction this animation was started for. It is compared with the fragment's live flag when
	 * the animation ends.
	 */
	private final boolean down;

	@Override
	public void onAnimationEnd(Animator animation) {
		LogU.d("PhotoTabFragment", "[onAnimationEnd] down: " + down
				+ " / crossfadingDown: " + fragment.crossfading);
		if (fragment.crossfading == down) {
			fragment.titleView.setAlpha(1);
			fragment.titleView.setVisibility(View.VISIBLE);
			fragment.tabs.setVisibility(View.GONE);
		} else {
			// the direction changed while animating, so switch again
			fragment.switchTitleAndTabs(fragment.crossfading);
		}
	}
}
