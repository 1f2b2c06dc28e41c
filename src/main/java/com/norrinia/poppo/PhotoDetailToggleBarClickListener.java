/*
 * On click, hides the detail screen's action bar and then shows the information dialog.
 */
package com.norrinia.poppo;

import android.view.View;

class PhotoDetailToggleBarClickListener implements View.OnClickListener {

    final PhotoDetailPagertFragment fragment;

    PhotoDetailToggleBarClickListener(PhotoDetailPagertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideActionBar();
        fragment.showInformationDialog();
    }

}
