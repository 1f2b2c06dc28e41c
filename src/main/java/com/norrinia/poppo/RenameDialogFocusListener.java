/*
 * Asks for the soft keyboard whenever the watched view gains focus, by setting the dialog window's
 * soft input mode. Losing focus changes nothing.
 */
package com.norrinia.poppo;

import android.view.View;
import android.view.WindowManager;

class RenameDialogFocusListener implements View.OnFocusChangeListener {

    final PhotoTabAlbumContentPagerFragment.RenameDialogFragment fragment;

    RenameDialogFocusListener(PhotoTabAlbumContentPagerFragment.RenameDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
