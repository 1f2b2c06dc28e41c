/*
 * Forwards a click to the dialog fragment's delegate by calling onConfirm, and does nothing when
 * no delegate is set.
 */
package com.norrinia.poppo;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogFragment fragment;

    ConfirmClickListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.delegate != null) {
            this.fragment.delegate.onConfirm();
        }
    }
}
