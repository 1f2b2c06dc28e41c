/*
 * Passes any tap on a photo, whatever its coordinates, to the pager's detail delegate, which
 * decides what a tap does.
 */
package com.norrinia.poppo;

import android.view.View;

import com.norrinia.poppo.lib.view.photoview.PhotoViewAttacher.OnViewTapListener;

class PhotoTapListener implements OnViewTapListener {
    final PhotoDetailPagerAdapter adapter;

    PhotoTapListener(PhotoDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.detailDelegate.handleTapAction();
    }
}
