/*
 * Second step of the zoom-in started by ScrollThenZoomRunnable. It polls until the grid cell for
 * the target position is laid out. It then ends pending view transitions, prepares the grid to
 * zoom into that cell using the selected view's size, and posts ZoomInRunnable. The retry count is
 * kept on the owner, which resets it before the first post.
 */
package com.norrinia.poppo;

import android.view.View;

class PositionRetryRunnable implements Runnable {
    final ScrollThenZoomRunnable owner;
    private final int position;
    private final int selectedPosition;
    private final View selectedView;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    PositionRetryRunnable(ScrollThenZoomRunnable owner, int position, View selectedView, int horizontalSpacing, int verticalSpacing, int selectedPosition) {
        this.owner = owner;
        this.position = position;
        this.selectedView = selectedView;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void run() {
        LogU.i("PhotoTabThreeScaleFragment", "mGridView.getFirst: " + owner.fragment.gridView.getFirstVisiblePosition() + " / childCount: " + owner.fragment.gridView.getChildCount() + " / newPos: " + this.position);
        // Wait until the target cell is laid out, giving up after five retries
        if (owner.fragment.gridView.getChildAt(this.position - owner.fragment.gridView.getFirstVisiblePosition()) != null || owner.retryCount >= 5) {
            owner.fragment.resumeScrolling();
            // Each view transition held in transitionItems is ended and the list emptied, so views
            // the grid kept on screen for the earlier animation are released before zooming.
            for (int i = 0; i < owner.fragment.transitionItems.size(); i++) {
                owner.fragment.gridView.endViewTransition(((PhotoTabThreeScaleFragment.ViewItem) owner.fragment.transitionItems.get(i)).view);
            }
            owner.fragment.transitionItems.clear();
            View targetView = owner.fragment.gridView.getChildAt(position - owner.fragment.gridView.getFirstVisiblePosition());
            LogU.d("PhotoTabThreeScaleFragment", "newPos - mGridView.getFirstVisiblePosition(): " + (position - owner.fragment.gridView.getFirstVisiblePosition()));
            owner.fragment.gridView.prepareToZoomIn(targetView, selectedView.getWidth(), selectedView.getHeight(), horizontalSpacing, verticalSpacing);
            owner.fragment.mHandler.post(new ZoomInRunnable(this, selectedPosition, targetView));
            return;
        }
        // Each miss increments the shared counter and reposts this same runnable 100 ms later.
        // With the owner's first 100 ms delay, the zoom therefore begins at most about 600 ms
        // after the scroll.
        owner.retryCount = owner.retryCount + 1;
        owner.fragment.mHandler.postDelayed(this, 100);
    }
}
