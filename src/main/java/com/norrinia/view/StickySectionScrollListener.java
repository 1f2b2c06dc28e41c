package com.norrinia.view;

import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Passes every scroll callback on to the helper's own listener first, then updates the sticky
 * section.
 */
class StickySectionScrollListener implements AbsListView.OnScrollListener {

	final StickySectionHelper helper;

    StickySectionScrollListener(StickySectionHelper helper) {
		this.helper = helper;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (helper.scrollListener != null) {
            helper.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (helper.scrollListener != null) {
        	helper.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The visibleItemCount check below keeps getChildAt(0) from being called on an empty list.
        final SectionBaseAdapter adapter = helper.getStickyAdapter();
        // if we have data
        if (adapter != null && visibleItemCount != 0) {
            // capture the view type for the first cell in the list
            final boolean isSticky = helper.isItemViewTypeSticky(adapter, firstVisibleItem);
            // the first row is still (partly) visible and its item type is sticky
            if (helper.gridView.getChildAt(0).getBottom() < helper.gridView.getPaddingTop() ? false : isSticky) {
                // the first row sits exactly at the top, so no sticky section is needed
                if (helper.gridView.getChildAt(0).getTop() == helper.gridView.getPaddingTop()) {
                	// Here the first row itself already sits at the top, so there is no separate
                	// sticky copy.
                	helper.releaseStickySection();
                } else {
                    // otherwise, this is a new stickable view so attach the adapter
                	helper.updateSticky(firstVisibleItem, firstVisibleItem, visibleItemCount);
                }
            } else {
                // if the first row has scrolled out above the padding, continue from the next row
                if (helper.gridView.getChildAt(0).getBottom() < helper.gridView.getPaddingTop())
                	firstVisibleItem += helper.gridView.getNumColumns();

            	// A result of INVALID_POSITION means no sticky position exists above this item.
            	int headerPosition = helper.findStickyPositionForTop(firstVisibleItem);
                // if a sticky position was found
                if (headerPosition > AdapterView.INVALID_POSITION) {
                    // update the sticky adapter's top and handle the given position along with the first visible item
                	helper.updateSticky(headerPosition, firstVisibleItem, visibleItemCount);
                } else {
                    // otherwise, release the adapter's sticky header
                	helper.releaseStickySection();
                }
            }
        }
    }
}
