/*
 * On ACTION_UP, animates the base grid's parallax image and header child back to imageViewHeight
 * over 300 ms, each with its own ResetAnimimation.
 */
package com.norrinia.view;

import android.view.MotionEvent;

class BaseParallaxTouchListener implements MotionEventListener {

    final ParallaxHeaderGridViewBase base;

    BaseParallaxTouchListener(ParallaxHeaderGridViewBase base) {
        this.base = base;
    }

    @Override
    public void onMotionEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // For ints this means the height is at least imageViewHeight, so the reset also starts
            // when the image is already at that size.
            if (base.imageViewHeight - 1 < base.parallaxImageView.getHeight()) {
                ParallaxHeaderGridViewBase.ResetAnimimation anim = new ParallaxHeaderGridViewBase.ResetAnimimation(base, base.parallaxImageView, base.imageViewHeight);
                anim.setDuration(300);
                base.parallaxImageView.startAnimation(anim);

                anim = new ParallaxHeaderGridViewBase.ResetAnimimation(base, base.headerChild, base.imageViewHeight);
                anim.setDuration(300);
                base.headerChild.startAnimation(anim);
            }
        }
    }
}
