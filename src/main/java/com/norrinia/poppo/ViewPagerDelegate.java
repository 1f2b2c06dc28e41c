package com.norrinia.poppo;

import android.support.v4.app.Fragment;

import com.norrinia.poppo.view.CustomViewPager;

/**
 * Lets a pager page reach the host pager and check whether it is the visible page.
 */
public interface ViewPagerDelegate {

	CustomViewPager getViewPager();

	boolean isCurrent(Fragment fragment);

}
