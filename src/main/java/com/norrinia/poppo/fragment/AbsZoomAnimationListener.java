/*
 * Animation listener that clears the zoom fragment's hideAnimation field to null once an animation
 * ends, with empty start and repeat callbacks.
 */
package com.norrinia.poppo.fragment;

import android.view.animation.Animation;

class AbsZoomAnimationListener implements Animation.AnimationListener {
    final AbsZoomFragment zoomFragment;
    AbsZoomAnimationListener(AbsZoomFragment fragment) {
        this.zoomFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field is cleared only when the animation ends, not when it starts or repeats, so the
        // reference stays set while the animation runs.
        zoomFragment.hideAnimation = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
