/*
 * Forwards a click on its view to the detail pager fragment, asking it to rotate the photo.
 */
package com.norrinia.poppo;

import android.view.View;

class PhotoDetailFragmentClickListener implements View.OnClickListener {

    final PhotoDetailPagertFragment fragment;

    PhotoDetailFragmentClickListener(PhotoDetailPagertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rotatePhoto();
    }

}
