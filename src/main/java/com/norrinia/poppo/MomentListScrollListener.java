package com.norrinia.poppo;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the parallax header tied to the list's first row.
 */
class MomentListScrollListener implements AbsListView.OnScrollListener {
	final PhotoTabMomentContentFragment fragment;

	MomentListScrollListener(PhotoTabMomentContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			// the first item is showing, so the header follows its top
			View firstView = view.getChildAt(0);
			assert firstView != null;
			// Offset is the first row's top minus the list's top padding; e.g. top 40 and padding
			// 100 give -60.
			fragment.listView
					.scrollHeaderTo(firstView == null ? -fragment.headerHeight
							: firstView.getTop()
									- fragment.listView.getPaddingTop());
		} else {
			// the first item is not showing, header should be
			// completely hidden.
			fragment.listView.scrollHeaderTo(-fragment.headerHeight);
		}
	}
}
