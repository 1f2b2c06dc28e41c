package com.norrinia.poppo;

import android.support.v4.view.ViewPager;

class AlbumPagerPageListener implements ViewPager.OnPageChangeListener {

    final PhotoTabAlbumContentPagerFragment fragment;

    AlbumPagerPageListener(PhotoTabAlbumContentPagerFragment f) {
        fragment = f;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        LogU.d("PhotoTabAlbumContentPagerFragment", "[mAlbumPager/onPageSelected] position: " + position);

        // Rebuilds the options menu for the newly selected album before the title is updated.
        fragment.mActivity.invalidateOptionsMenu();

        fragment.updateActionBarTitle();

        PhotoTabAlbumContentFragment fragment1 = (PhotoTabAlbumContentFragment) fragment.mAlbumContentFragmentAdapter
                .getFragment(position);

        // The page fragment may not exist yet; then no data is pushed and the action bar alpha is
        // left unchanged. Bucket list indices must match pager positions.
        if (fragment1 != null) {
            fragment1.onDataSetChanged(fragment.mAlbumContentFragmentAdapter.getBucketInfo(position));
            fragment.refreshActionBarAlpha(fragment1.getActionBarAlpha());
        }
    }

}
