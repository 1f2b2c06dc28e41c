/*
 * Cancel button handler for the sliding interval dialog. It does nothing, and the dialog closes on
 * the button by default, so the stored interval stays unchanged.
 */
package com.norrinia.poppo.setting;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{
    final SlidingIntervalClickListener clickListener;

    DialogCancelListener(SlidingIntervalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
