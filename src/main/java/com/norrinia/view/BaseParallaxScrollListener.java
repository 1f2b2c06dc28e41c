/*
 * Stretches and shrinks the base grid's parallax image and its header child during touch-driven
 * over-scroll, reading and writing fields of the shared ParallaxHeaderGridViewBase.
 * imageViewHeight serves as the floor and drawableMaxHeight as the ceiling. A downward pull
 * (negative deltaY) grows both views by half the delta, and an upward push shrinks both by the
 * full delta and is the only case that returns true.
 */
package com.norrinia.view;

import android.util.Log;

class BaseParallaxScrollListener implements BaseParallaxScrollCallback {

    final ParallaxHeaderGridViewBase base;

    BaseParallaxScrollListener(ParallaxHeaderGridViewBase base) {
        this.base = base;
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        Log.d("ParallaxHeaderGridViewBase", "mImageView.getHeight(): " + base.parallaxImageView.getHeight() + " / deltaY: " + deltaY);

        Log.d("ParallaxHeaderGridViewBase", "mDrawableMaxHeight: " + base.drawableMaxHeight + " / isTouchEvent: " + isTouchEvent);

        // Only touch-driven over-scroll is handled, and only while the image is no taller than
        // drawableMaxHeight; every other call returns false.
        if (base.parallaxImageView.getHeight() <= base.drawableMaxHeight && isTouchEvent) {

            if (deltaY < 0) {

                Log.d("ParallaxHeaderGridViewBase", "mImageView.getHeight() - deltaY / 2: " + (base.parallaxImageView.getHeight() - deltaY / 2) + " / mImageViewHeight: " + base.imageViewHeight);

                // Half the pull is applied, with integer division: height 400 and deltaY -31 give
                // 400 + 15 = 415, which is then capped at drawableMaxHeight.
                if (base.parallaxImageView.getHeight() - deltaY / 2 >= base.imageViewHeight) {
                    base.parallaxImageView.getLayoutParams().height = base.parallaxImageView.getHeight() - deltaY / 2 < base.drawableMaxHeight ? base.parallaxImageView.getHeight() - deltaY / 2 : base.drawableMaxHeight;
                    base.parallaxImageView.requestLayout();

                    // The child gets the same value as the image, because getHeight does not
                    // change until the requested layout runs.
                    base.headerChild.getLayoutParams().height = base.parallaxImageView.getHeight() - deltaY / 2 < base.drawableMaxHeight ? base.parallaxImageView.getHeight() - deltaY / 2 : base.drawableMaxHeight;
                    base.headerChild.requestLayout();
                }


            } else {
                if (base.parallaxImageView.getHeight() > base.imageViewHeight) {
                    // Shrinks by the full delta, floored at imageViewHeight: height 450,
                    // imageViewHeight 400 and deltaY 80 give 400.
                    base.parallaxImageView.getLayoutParams().height = base.parallaxImageView.getHeight() - deltaY > base.imageViewHeight ? base.parallaxImageView.getHeight() - deltaY : base.imageViewHeight;
                    base.parallaxImageView.requestLayout();
                    base.headerChild.getLayoutParams().height = base.parallaxImageView.getHeight() - deltaY > base.imageViewHeight ? base.parallaxImageView.getHeight() - deltaY : base.imageViewHeight;
                    base.headerChild.requestLayout();

                    return true;
                }
            }
        }

        return false;
    }
}
