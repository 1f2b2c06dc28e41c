/*
 * First step of the zoom-out. It scrolls the target position to topOffset from the top, then after
 * 100 ms runs ZoomOutRunnable with a ZoomAnimatorListener that restores the grid when the
 * animation ends or is cancelled. Unlike the zoom-in path, nothing waits for the target cell to be
 * laid out.
 */
package com.norrinia.poppo;

import android.view.View;

class ScrollToPositionRunnable implements Runnable {
    final PhotoTabThreeScaleFragment fragment;
    private final int position;
    private final int selectedPosition;
    private final View startingView;
    private final int visibleIndex;
    private final int numColumns;
    private final int topOffset;

    ScrollToPositionRunnable(PhotoTabThreeScaleFragment fragment, int position, int topOffset, View startingView, int visibleIndex, int numColumns, int selectedPosition) {
        this.fragment = fragment;
        this.position = position;
        this.topOffset = topOffset;
        this.startingView = startingView;
        this.visibleIndex = visibleIndex;
        this.numColumns = numColumns;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void run() {
        fragment.gridView.smoothScrollToPositionFromTop(position, topOffset, 0);
        android.animation.Animator.AnimatorListener listener = new ZoomAnimatorListener(this);
        fragment.mHandler.postDelayed(new ZoomOutRunnable(this, startingView, visibleIndex, numColumns, listener, position, selectedPosition), 100);
    }
}
