/*
 * Passes the ratio to the grid's setViewsBounds on each global layout pass and removes itself from
 * the content view's observer once that call returns true; until then it retries on later passes.
 */
package com.norrinia.view;

import android.view.View;
import android.view.ViewTreeObserver;

class ParallaxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ParallaxHeaderGridView view;

    private final View contentView;
    private final double ratio;

    ParallaxLayoutListener(ParallaxHeaderGridView view, double ratio, View contentView) {
        this.view = view;
        this.ratio = ratio;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        if (view.setViewsBounds(ratio)) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
