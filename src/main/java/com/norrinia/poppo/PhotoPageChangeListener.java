/*
 * Reacts to photo pager page changes. On selection it refreshes the header for the new position
 * and hands the selected page the current media list. The scroll callbacks only log or do nothing.
 */
package com.norrinia.poppo;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoTabFragment fragment;

	PhotoPageChangeListener(PhotoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LogU.d("PhotoTabFragment", "[onPageScrollStateChanged] arg: " + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LogU.e("PhotoTabFragment", "[onPageSelected] arg: " + position);

		PhotoTabFragment.ViewPagerChildDelegate childDelegate = (PhotoTabFragment.ViewPagerChildDelegate) fragment.adapter
				.getFragment(position);
		fragment.refreshHeader(position, true);
		childDelegate.onDataSetChanged(MediaData.getMediaInfoList());
	}
}
