/*
 * Over-scroll policy that resizes the list's parallax header through its layout params, reading
 * drawableMaxHeight and imageViewHeight from the list. It acts only on touch-driven over-scroll.
 */
package com.norrinia.poppo.view;

import android.view.View;

/**
 * Stretches the header while the list is pulled down past its top, by half the drag and at most
 * to drawableMaxHeight, and shrinks it back, not below imageViewHeight, on the reverse scroll.
 */
class ParallaxOverScrollHandler implements OverScrollHandler {

    final ParallaxHeaderListView list;

    ParallaxOverScrollHandler(ParallaxHeaderListView list) {
        this.list = list;
    }

    @Override
    public boolean handleOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        View header = list.parallaxView;
        // Until the bounds are known drawableMaxHeight is -1, so nothing happens.
        if (header.getHeight() <= list.drawableMaxHeight && isTouchEvent) {
            if (deltaY < 0) {
                // Height 300 and deltaY -40 give 320.
                int height = header.getHeight() - deltaY / 2;
                // A header shorter than its resting height is not stretched by a pull.
                if (height >= list.imageViewHeight) {
                    header.getLayoutParams().height = Math.min(height, list.drawableMaxHeight);
                    header.requestLayout();
                }
            } else if (header.getHeight() > list.imageViewHeight) {
                // Example: a resting height of 250, a header of 300 and a deltaY of 30 give 270.
                // Returning true keeps the list still while the header shrinks.
                header.getLayoutParams().height = Math.max(header.getHeight() - deltaY, list.imageViewHeight);
                header.requestLayout();
                return true;
            }
        }
        // Pulls that stretch the header also return false, so the list's own over-scroll still
        // runs.
        return false;
    }
}
