package com.norrinia.poppo;

import android.support.v4.view.ViewPager;

/**
 * When a page is selected, refreshes the header for it and pushes the current media list to that
 * page's fragment.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoTabFragment fragment;

	PhotoPageChangeListener(PhotoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg) {
		LogU.d("PhotoTabFragment", "[onPageScrollStateChanged] arg: " + arg);
	}

	@Override
	public void onPageScrolled(int arg, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg) {
		LogU.e("PhotoTabFragment", "[onPageSelected] arg: " + arg);

		// Every page fragment must implement ViewPagerChildDelegate, or this cast fails.
		PhotoTabFragment.ViewPagerChildDelegate childDelegate = (PhotoTabFragment.ViewPagerChildDelegate) fragment.adapter
				.getFragment(arg);
		fragment.refreshHeader(arg, true);
		childDelegate.onDataSetChanged(MediaData.getMediaInfoList());
	}
}
