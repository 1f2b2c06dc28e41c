/*
 * Keeps the pager's chrome in step with the selected album page. The options menu is rebuilt and
 * the title updated, then the page now shown gets its album's data and reports its action-bar
 * alpha.
 */
package com.norrinia.poppo;

import android.support.v4.view.ViewPager;

class AlbumPagerPageListener implements ViewPager.OnPageChangeListener {

    final PhotoTabAlbumContentPagerFragment fragment;

    AlbumPagerPageListener(PhotoTabAlbumContentPagerFragment pagerFragment) {
        fragment = pagerFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogU.d("PhotoTabAlbumContentPagerFragment", "[mAlbumPager/onPageSelected] position: " + position);

        fragment.mActivity.invalidateOptionsMenu();

        fragment.updateActionBarTitle();

        PhotoTabAlbumContentFragment pageFragment = (PhotoTabAlbumContentFragment) fragment.mAlbumContentFragmentAdapter
                .getFragment(position);

        // The adapter may hold no fragment for this position; in that case the data and alpha
        // refresh is skipped.
        if (pageFragment != null) {
            pageFragment.onDataSetChanged(fragment.mAlbumContentFragmentAdapter.getBucketInfo(position));
            fragment.refreshActionBarAlpha(pageFragment.getActionBarAlpha());
        }
    }

}
