/*
 * Global-layout callback that forwards to ParallaxHeaderListView.setViewsBounds. It passes the
 * same factor, fixed at construction, on every layout pass.
 */
package com.norrinia.poppo.view;

import android.view.ViewTreeObserver;

/**
 * Asks the list for its header bounds on every global layout; the list computes them once, as
 * soon as the header image has a drawable.
 */
class ViewsBoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ParallaxHeaderListView list;

    /**
     * Passed unchanged to setViewsBounds, which decides how it scales the bounds.
     */
    private final double overScrollFactor;

    ViewsBoundsLayoutListener(ParallaxHeaderListView list, double overScrollFactor) {
        this.list = list;
        this.overScrollFactor = overScrollFactor;
    }

    @Override
    public void onGlobalLayout() {
        list.setViewsBounds(overScrollFactor);
    }
}
