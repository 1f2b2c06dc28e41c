/*
 * Button handler for the empty-suggestion alert: it moves focus back to the owning fragment's
 * message field, then dismisses the dialog.
 */
package com.norrinia.poppo.suggestion;

import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
    final SuggestionFragment.AlertDialogFragment dialog;

    DialogDismissListener(SuggestionFragment.AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.owner.messageInput.requestFocus();
        this.dialog.dismiss();
    }
}
