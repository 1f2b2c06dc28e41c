/*
 * Turns quick-return scroll deltas from the album grid into action bar crossfades. It does so only
 * while the album fragment is the page its delegate reports as current.
 */
package com.norrinia.poppo;

import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;

class AlbumQuickReturnScrollListener implements
		QuickReturnAbsListViewAlphaOnScrollListener.QuickReturnScrollListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumQuickReturnScrollListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onScroll(int deltaY) {
		LogU.d("PhotoTabAlbumFragment", "[onScroll] diff: " + deltaY);

		// The null check means scrolls that arrive before the delegate is set are ignored.
		if (albumFragment.mPhotoTabFragmentDelegate != null &&
			albumFragment.mPhotoTabFragmentDelegate.isCurrent(albumFragment)) {
			// A negative delta passes true, a positive one passes false, and zero leaves the bar
			// unchanged.
			if (deltaY < 0) {
				albumFragment.mPhotoTabFragmentDelegate.crossfadingActionBar(true);
			} else if (deltaY > 0) {
				albumFragment.mPhotoTabFragmentDelegate.crossfadingActionBar(false);
			}
		}
	}
}
