package com.norrinia.poppo;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PhotoDetailPagertFragment fragment;

	PageChangeListener(PhotoDetailPagertFragment photoDetailPagertFragment) {
		this.fragment = photoDetailPagertFragment;
	}

	@Override
	public void onPageSelected(int position) {
		LogU.d("PhotoDetailPagertFragment", "[onPageSelected]");
		// itemPosition is stored before the delegate and title are updated. The delegate is
		// optional.
		fragment.itemPosition = position;
		if (fragment.delegate != null) {
			fragment.delegate.scrollToPosition(position);
		}
		fragment.updateTitle(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Runs on every scroll state change, but only when the action bar is already showing.
		if (fragment.mActivity.getActionBar().isShowing()) {
			fragment.showActionBar(true);
		}
		super.onPageScrollStateChanged(state);
	}
}
