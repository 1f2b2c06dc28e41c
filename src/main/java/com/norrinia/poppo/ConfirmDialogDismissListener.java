/*
 * Dismiss callback for the confirm dialog fragment; it keeps that fragment but does nothing when
 * the dialog closes.
 */
package com.norrinia.poppo;

import android.content.DialogInterface;

class ConfirmDialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity.ConfirmDialogFragment fragment;

    ConfirmDialogDismissListener(MainActivity.ConfirmDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
