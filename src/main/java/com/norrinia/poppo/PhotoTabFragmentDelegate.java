/*
 * Calls the tab pages make on their host: get the pager, reload or push data, style or crossfade
 * the bar, check which page is current.
 */
package com.norrinia.poppo;

import android.support.v4.app.Fragment;

import com.norrinia.poppo.view.CustomViewPager;

public interface PhotoTabFragmentDelegate {
    CustomViewPager getViewPager();

    void requestReloadData();

    void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate child);

    void setActionBarStyle(int position);

    void crossfadingActionBar(boolean show);

    boolean isCurrent(Fragment fragment);
}
