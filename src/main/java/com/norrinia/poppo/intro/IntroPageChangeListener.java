/*
 * Page change listener for the intro pager: each time a page is selected it moves the dot
 * highlight. On the last page, index 3, it brings the loading view to the front while the media
 * data is not ready, and it hides the loading view in every other case.
 */
package com.norrinia.poppo.intro;

import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
	final IntroFragment introFragment;
	IntroPageChangeListener(IntroFragment fragment) {
		this.introFragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		introFragment.selectIndicator(position);
		if(position == 3 && !introFragment.dataReady) {
			introFragment.loadingView.setVisibility(View.VISIBLE);
			introFragment.loadingView.bringToFront();
		} else {
			introFragment.loadingView.setVisibility(View.GONE);
		}
	}
}
