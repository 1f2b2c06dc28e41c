/*
 * First step of zooming into a grid cell. It scrolls the grid so the target position sits
 * topOffset pixels from the top, resets the retry counter shared with PositionRetryRunnable, and
 * after 100 ms hands the remaining zoom parameters to that runnable.
 */
package com.norrinia.poppo;

import android.view.View;

class ScrollThenZoomRunnable implements Runnable {
    final PhotoTabThreeScaleFragment fragment;
    private final int position;
    int retryCount;
    private final int selectedPosition;
    private final View selectedView;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int topOffset;

    ScrollThenZoomRunnable(PhotoTabThreeScaleFragment fragment, int position, int topOffset, View selectedView, int horizontalSpacing, int verticalSpacing, int selectedPosition) {
        this.fragment = fragment;
        this.position = position;
        this.topOffset = topOffset;
        this.selectedView = selectedView;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void run() {
        fragment.gridView.smoothScrollToPositionFromTop(position, topOffset, 0);
        // retryCount must be zeroed before the checker is posted, because PositionRetryRunnable
        // both reads and increments it.
        retryCount = 0;
        fragment.mHandler.postDelayed(new PositionRetryRunnable(this, position, selectedView, horizontalSpacing, verticalSpacing, selectedPosition), 100);
    }
}
