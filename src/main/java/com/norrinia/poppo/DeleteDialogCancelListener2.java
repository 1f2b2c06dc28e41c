package com.norrinia.poppo;

import android.view.View;

class DeleteDialogCancelListener2 implements View.OnClickListener {
    final DeleteDialogFragment fragment;

    DeleteDialogCancelListener2(DeleteDialogFragment df) {
        fragment= df;
    }

    /**
     * Dismisses without deleting anything.
     */
    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
