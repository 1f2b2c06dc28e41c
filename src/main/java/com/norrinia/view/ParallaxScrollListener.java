/*
 * Resizes the grid's header view during touch-driven over-scroll, reading headerHeight as the
 * floor and drawableMaxHeight as the ceiling from the shared ParallaxHeaderGridView. A downward
 * pull grows the header and any header child by half the delta. An upward push shrinks only the
 * header view, by the full delta, and returns true.
 */
package com.norrinia.view;

class ParallaxScrollListener implements ParallaxScrollCallback {
    final ParallaxHeaderGridView view;

    ParallaxScrollListener(ParallaxHeaderGridView view) {
        this.view = view;
    }

    @Override
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Runs before any of the header fields below is read.
        view.updateHeaderMetrics();

        if (view.headerView.getHeight() <= view.drawableMaxHeight && isTouchEvent) {
            if (deltaY < 0) {

                // Integer halving: height 300 and deltaY -20 give 310, capped at
                // drawableMaxHeight.
                if (view.headerView.getHeight() - deltaY / 2 >= view.headerHeight) {
                    view.headerView.getLayoutParams().height = view.headerView.getHeight() - deltaY / 2 < view.drawableMaxHeight ?
                            view.headerView.getHeight() - deltaY / 2 : view.drawableMaxHeight;
                    view.headerView.requestLayout();

                    // The header child is optional here and skipped when null.
                    if (view.headerChild != null) {
                        view.headerChild.getLayoutParams().height = view.headerView.getHeight() - deltaY / 2 < view.drawableMaxHeight ?
                                view.headerView.getHeight() - deltaY / 2 : view.drawableMaxHeight;
                        view.headerChild.requestLayout();
                    }
                }
            } else {
                if (view.headerView.getHeight() > view.headerHeight) {
                    // Floored at headerHeight: height 340, headerHeight 300 and deltaY 60 give
                    // 300.
                    view.headerView.getLayoutParams().height = view.headerView.getHeight() - deltaY > view.headerHeight ? view.headerView.getHeight() - deltaY
                            : view.headerHeight;
                    view.headerView.requestLayout();

                    return true;
                }
            }
        }

        return false;
    }
}
