/*
 * Closes the rename dialog on click without changing the owner's name or starting a rename.
 */
package com.norrinia.poppo;

import android.view.View;

class RenameDialogCancelListener implements View.OnClickListener {

    final PhotoTabAlbumContentPagerFragment.RenameDialogFragment fragment;

    RenameDialogCancelListener(PhotoTabAlbumContentPagerFragment.RenameDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }

}
