/*
 * On every page change, the fragment redraws the colour name and the page dots for the new
 * position.
 */
package com.norrinia.poppo.setting;

import android.support.v4.view.ViewPager;

/**
 * Keeps the colour name and the dots on the page in view; nothing is stored until apply.
 */
class BackGroundColorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BackGroundColorFragment fragment;

	BackGroundColorPageChangeListener(BackGroundColorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateTitle(position);
		fragment.updateIndicators(position);
	}
}
