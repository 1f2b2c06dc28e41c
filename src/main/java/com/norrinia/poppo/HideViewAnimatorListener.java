package com.norrinia.poppo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewAnimatorListener extends AnimatorListenerAdapter {
	final PhotoDetailPagertFragment fragment;

	private final boolean hideOnEnd;

	HideViewAnimatorListener(PhotoDetailPagertFragment photoDetailPagertFragment,
			boolean hideOnEnd) {
		this.fragment = photoDetailPagertFragment;
		this.hideOnEnd = hideOnEnd;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Marks no action bar animation as running. The bottom bar is set to GONE only when
		// hideOnEnd is false.
		fragment.actionBarAnimator = null;
		if (!hideOnEnd) {
			fragment.bottomBar.setVisibility(View.GONE);
		}
	}

}
