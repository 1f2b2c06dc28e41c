/*
 * Touch policy for the parallax header list that reacts only to the end of a gesture.
 */
package com.norrinia.poppo.view;

import android.view.MotionEvent;

/**
 * When the finger lifts, a stretched header is animated back to imageViewHeight over 300 ms.
 */
class ParallaxTouchHandler implements TouchHandler {

    final ParallaxHeaderListView list;

    ParallaxTouchHandler(ParallaxHeaderListView list) {
        this.list = list;
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        // The -1 check skips lifts that come before the list has measured its header bounds. A
        // header at or below its resting height needs no reset.
        if (ev.getAction() == MotionEvent.ACTION_UP && list.imageViewHeight != -1
                && list.parallaxView.getHeight() > list.imageViewHeight) {
            ParallaxHeaderListView.ResetAnimimation anim = new ParallaxHeaderListView.ResetAnimimation(list, list.parallaxView, list.imageViewHeight);
            anim.setDuration(300);
            list.parallaxView.startAnimation(anim);
        }
    }
}
