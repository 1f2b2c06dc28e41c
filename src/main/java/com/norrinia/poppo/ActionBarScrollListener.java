/*
 * Forwards quick-return scroll deltas from the photo grid to the fragment's delegate, and asks it
 * to crossfade the action bar only while this fragment is the current one.
 */
package com.norrinia.poppo;

import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener.QuickReturnScrollListener;

class ActionBarScrollListener implements QuickReturnScrollListener {
    final PhotoTabThreeScaleFragment fragment;

    ActionBarScrollListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int deltaY) {
        LogU.d("PhotoTabThreeScaleFragment", "[onScroll] diff: " + deltaY);
        // A negative delta passes true and a positive one passes false; a delta of zero leaves the
        // action bar as it is.
        if (this.fragment.mPhotoTabFragmentDelegate.isCurrent(this.fragment)) {
            if (deltaY < 0) {
                this.fragment.mPhotoTabFragmentDelegate.crossfadingActionBar(true);
            } else if (deltaY > 0) {
                this.fragment.mPhotoTabFragmentDelegate.crossfadingActionBar(false);
            }
        }
    }
}
