/*
 * Second step of the zoom-out: it starts the grid's zoomOut animation from the starting view with
 * the ZoomAnimatorListener, then records on the fragment the selected position and the cell now
 * shown at the scrolled target position.
 */
package com.norrinia.poppo;

import android.animation.Animator;
import android.view.View;

class ZoomOutRunnable implements Runnable {
    final ScrollToPositionRunnable owner;
    private final Animator.AnimatorListener listener;
    private final int position;
    private final int selectedPosition;
    private final View startingView;
    private final int visibleIndex;
    private final int numColumns;

    ZoomOutRunnable(ScrollToPositionRunnable owner, View startingView, int visibleIndex, int numColumns, Animator.AnimatorListener listener, int position, int selectedPosition) {
        this.owner = owner;
        this.startingView = startingView;
        this.visibleIndex = visibleIndex;
        this.numColumns = numColumns;
        this.listener = listener;
        this.position = position;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void run() {
        // transitionItems is handed to zoomOut; the listener later ends each entry's view
        // transition and empties the list.
        owner.fragment.gridView.zoomOut(owner.fragment.transitionItems, startingView, visibleIndex, numColumns, 0, 0, listener);
        LogU.d("PhotoTabThreeScaleFragment", "newPos - mGridView.getFirstVisiblePosition(): " + (position - owner.fragment.gridView.getFirstVisiblePosition()));
        // The cell index is the target position minus the first visible position; for example, 25
        // with 20 first visible gives child 5. getChildAt returns null when that index falls
        // outside the visible children.
        View targetView = owner.fragment.gridView.getChildAt(position - owner.fragment.gridView.getFirstVisiblePosition());
        owner.fragment.pendingState = selectedPosition;
        owner.fragment.emptyView = targetView;
        LogU.d("PhotoTabThreeScaleFragment", "mSelectedItemPos: " + owner.fragment.pendingState + "mSelectedView: " + owner.fragment.emptyView);
    }
}
