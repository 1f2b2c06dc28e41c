/*
 * Runnable, meant for posting, that dismisses a dialog fragment only if it is still visible when
 * it runs.
 */
package com.norrinia.poppo;

import android.support.v4.app.DialogFragment;

class DismissDialogRunnable implements Runnable {

    final MainActivity activity;
    private final DialogFragment dialogFragment;

    DismissDialogRunnable(MainActivity mainActivity, DialogFragment dialog) {
        activity = mainActivity;
        dialogFragment = dialog;
    }

    @Override
    public void run() {
        // Skips fragments already dismissed or never shown.
        if (dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
    }
}
