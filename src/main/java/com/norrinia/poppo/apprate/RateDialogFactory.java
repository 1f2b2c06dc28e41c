package com.norrinia.poppo.apprate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.norrinia.poppo.R;

/**
 * Factory class to create a rate dialog to be shown.
 */

final class RateDialogFactory {

  /**
   * Hidden constructor of factory.
   */
  private RateDialogFactory() {}

  /**
   * Creates a rate dialog.
   *
   * @param context The current context
   * @param showNeutralButton Determines if the neutral button is shown
   * @param listener The listener to handle the buttons
   * @param messageView Optional custom message view, can be null
   * @return Rate dialog
   */
  static Dialog createRateDialog(final Context context, boolean showNeutralButton,
      final OnClickButtonListener listener, final View messageView) {

    // A custom message view is added along with the message text, because setMessage has already
    // been called.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder.setTitle(R.string.apprate_dialog_title);
    builder.setMessage(R.string.apprate_dialog_message);

    if (messageView != null) {
      builder.setView(messageView);
    }

    builder.setPositiveButton(R.string.apprate_dialog_ok, new PositiveButtonListener(context,
        listener));

    // When false, the dialog offers only rate or decline, so the user has no way to just postpone
    // it.
    if (showNeutralButton) {
      builder.setNeutralButton(R.string.apprate_dialog_remind_me_later, new NeutralButtonListener(
          context, listener));
    }

    builder.setNegativeButton(R.string.apprate_dialog_no, new NegativeButtonListener(context,
        listener));

    return builder.create();
  }
}
