/*
 * Drives the background color preview frame by frame: each animation step stores the current
 * page's colors, paints the animated color behind the pager and recolors the title from the stored
 * date font color.
 */
package com.norrinia.poppo.setting;

import android.animation.ValueAnimator;

class BackGroundColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final BackGroundColorFragment fragment;

    BackGroundColorAnimatorListener(BackGroundColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        fragment.saveColors(fragment.mViewPager.getCurrentItem());
        fragment.mBackgroundView.setBackgroundColor((Integer) animator
                .getAnimatedValue());
        fragment.mTitleView.setTextColor(fragment.getDateFontColor());
    }
}
