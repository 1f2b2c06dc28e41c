/*
 * Cancel handler for DeleteDialogFragment. It only dismisses the dialog, leaving the grid
 * selection and the action mode as they were.
 */
package com.norrinia.poppo;

import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
    final DeleteDialogFragment fragment;

    DeleteDialogCancelListener(DeleteDialogFragment dialogFragment) {
        fragment= dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
