/*
 * Moves the title up with the scrolling header and fades the action bar in as the header leaves.
 */
package com.norrinia.poppo;

import com.norrinia.view.ParallaxHeaderGridView;

class AlbumHeaderScrollListener implements ParallaxHeaderGridView.OnHeaderScrollChangedListener {

    final PhotoTabAlbumContentFragment fragment;

    AlbumHeaderScrollListener(PhotoTabAlbumContentFragment contentFragment) {
        fragment = contentFragment;
    }

    @Override
    public void onHeaderScrollChanged(float percentage, int height, int scrolledY) {
        // Hit when the header is scrolling

        fragment.setViewTranslationY(fragment.titleView, -scrolledY);

        // This is the share of the header that has scrolled past the action bar, capped at 1.
        float percentScrolled = scrolledY / (float) (height - fragment.getActivity().getActionBar().getHeight());

        if (percentScrolled > 1.0f) {
            percentScrolled = 1.0f;
        }

        // 스크롤되는 구간을 반원 형태로 보정하여 alpha 값 확인
        double theta = Math.PI * percentScrolled;
        // A share of 0.5 stays 0.5 (alpha 127), while 0.25 becomes about 0.15 (alpha 37).
        percentScrolled = 0.5f * (1.0f - (float) Math.cos(theta));

        fragment.actionBarAlpha = (int) (percentScrolled * 255);
        // Only the current page pushes its alpha to the pager. The name text fades three times
        // faster and is fully transparent once alpha reaches 85.
        if (fragment.dataSetHandler.isCurrent(fragment)) {
            ((PhotoTabAlbumContentPagerFragment) fragment.getParentFragment()).refreshActionBarAlpha(fragment.actionBarAlpha);
            fragment.nameText.setAlpha(1 - (fragment.actionBarAlpha * 3) / 255.0f);
        }
    }

}
