package com.norrinia.poppo.apprate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that's called when the neutral button is clicked.
 */
class NeutralButtonListener implements DialogInterface.OnClickListener {

  private final Context context;
  private final OnClickButtonListener listener;

  /**
   * Constructor.
   *
   * @param context The current context, not null
   * @param listener The listener to call when the button is clicked, can be null
   */
  NeutralButtonListener(Context context, OnClickButtonListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Called when the button is clicked.
   *
   * @param dialog The dialog interface
   * @param which The button that was clicked
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the remind time is saved. The show flag and the positive count stay as they were, so
    // the dialog stays enabled and its wait starts again from now.
    RatePreferences.saveRemindTime(context);

    if (listener != null) {
      listener.onClickButton(which);
    }
  }
}
