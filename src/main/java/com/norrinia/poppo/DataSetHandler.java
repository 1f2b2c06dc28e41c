/*
 * Host-side contract for pager fragments: a current-fragment check, data reload and child-data
 * requests, and access to the CustomViewPager.
 */
package com.norrinia.poppo;

import android.support.v4.app.Fragment;

import com.norrinia.poppo.view.CustomViewPager;

public interface DataSetHandler {
	boolean isCurrent(Fragment fragment);
    public void requestReloadData();
    public void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate childDelegate);
	CustomViewPager getViewPager();
}
