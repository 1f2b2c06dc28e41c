/*
 * Click handler on the intro's finish view: it first saves the intro-seen flag, then sends the
 * activity to the photo tabs.
 */
package com.norrinia.poppo.intro;

import android.view.View;

class IntroFinishClickListener implements View.OnClickListener {
	final IntroFragment.IntroViewPagerAdapter pagerAdapter;
	IntroFinishClickListener(IntroFragment.IntroViewPagerAdapter adapter) {
		this.pagerAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		pagerAdapter.fragment.markIntroSeen();
		pagerAdapter.fragment.activity.goPhotoTabs();
	}
}
