/*
 * Forwards the stored ratio to the base grid's setViewsBounds on each global layout pass; unlike
 * ParallaxLayoutListener, it does not unregister itself.
 */
package com.norrinia.view;

import android.view.ViewTreeObserver;

class BaseParallaxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ParallaxHeaderGridViewBase base;

    private final double ratio;

    BaseParallaxLayoutListener(ParallaxHeaderGridViewBase base, double ratio) {
        this.base = base;
        this.ratio = ratio;
    }

    @Override
    public void onGlobalLayout() {
        base.setViewsBounds(ratio);
    }
}
