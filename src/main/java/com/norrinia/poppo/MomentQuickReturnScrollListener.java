/*
 * Crossfades the action bar from the moment list's quick-return scroll deltas while the moment
 * fragment is the current page. Negative deltas pass true, positive ones pass false, and zero does
 * nothing.
 */
package com.norrinia.poppo;

import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;

class MomentQuickReturnScrollListener implements
		QuickReturnAbsListViewAlphaOnScrollListener.QuickReturnScrollListener {
	final PhotoTabMomentFragment fragment;

	MomentQuickReturnScrollListener(PhotoTabMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(int deltaY) {
		LogU.d("PhotoTabMomentFragment", "[onScroll] diff: " + deltaY);
		// There is no null check here, so the delegate must be set before scrolling starts.
		if (fragment.mPhotoTabFragmentDelegate.isCurrent(fragment)) {
			if (deltaY < 0) {
				fragment.mPhotoTabFragmentDelegate.crossfadingActionBar(true);
			} else if (deltaY > 0) {
				fragment.mPhotoTabFragmentDelegate.crossfadingActionBar(false);
			}
		}
	}
}
