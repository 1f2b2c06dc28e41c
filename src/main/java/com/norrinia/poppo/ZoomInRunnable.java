/*
 * Last step of the zoom-in: it refreshes the options menu, runs the grid's zoomIn prepared by
 * PositionRetryRunnable, and records the selected position and the target cell view on the
 * fragment.
 */
package com.norrinia.poppo;

import android.view.View;

class ZoomInRunnable implements Runnable {
    final PositionRetryRunnable owner;
    private final int selectedPosition;
    private final View view;

    ZoomInRunnable(PositionRetryRunnable owner, int selectedPosition, View view) {
        this.owner = owner;
        this.selectedPosition = selectedPosition;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.fragment.mActivity.invalidateOptionsMenu();
        owner.owner.fragment.gridView.zoomIn();
        owner.owner.fragment.pendingState = selectedPosition;
        owner.owner.fragment.emptyView = view;
    }
}
