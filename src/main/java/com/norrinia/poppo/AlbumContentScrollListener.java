/*
 * Turns list scrolling into a header offset and passes it to the grid, which moves its parallax
 * header to match.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AbsListView;

class AlbumContentScrollListener implements AbsListView.OnScrollListener {

    final PhotoTabAlbumContentFragment fragment;

    AlbumContentScrollListener(PhotoTabAlbumContentFragment contentFragment) {
        fragment = contentFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount
    ) {
        int scrolledY;
        // While the first row is visible, the offset is its top less the grid's top padding, so a
        // top of 40 with padding 100 gives -60. Otherwise, or with no child, the header counts as
        // fully scrolled away at -headerHeight.
        if (firstVisibleItem == 0) {
            View v = view.getChildAt(0);
            assert v != null;
            scrolledY = v != null ? v.getTop() - fragment.mGridView.getPaddingTop() : -fragment.headerHeight;
        } else {
            scrolledY = -fragment.headerHeight;
        }

        // Scroll header & grid view, buffer view
        fragment.mGridView.scrollHeaderTo(scrolledY);

    }

}
