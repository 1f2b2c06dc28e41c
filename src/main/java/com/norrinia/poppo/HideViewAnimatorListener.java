package com.norrinia.poppo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewAnimatorListener extends AnimatorListenerAdapter {
	final PhotoDetailPagertFragment fragment;

	private final boolean show;

	HideViewAnimatorListener(PhotoDetailPagertFragment photoDetailPagertFragment,
			boolean show) {
		this.fragment = photoDetailPagertFragment;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Marks no action bar animation as running. The bottom bar is set to GONE only when
		// it was sliding out (show is false).
		fragment.actionBarAnimator = null;
		if (!show) {
			fragment.bottomBar.setVisibility(View.GONE);
		}
	}

}
