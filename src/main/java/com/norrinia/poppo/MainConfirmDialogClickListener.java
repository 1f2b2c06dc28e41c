/*
 * Click handler that dismisses the ConfirmDialogFragment it was built with, so any view it is set
 * on closes that dialog when clicked.
 */
package com.norrinia.poppo;

import android.view.View;

class MainConfirmDialogClickListener implements View.OnClickListener {
    final MainActivity.ConfirmDialogFragment fragment;

    MainConfirmDialogClickListener(MainActivity.ConfirmDialogFragment dialogFragment) {
        fragment= dialogFragment;
    }

    /**
     * Closes the confirm dialog and takes no other action.
     */
    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
