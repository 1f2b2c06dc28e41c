package com.norrinia.poppo.apprate;

import android.content.Context;
import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that's called when the negative button is clicked.
 */
class NegativeButtonListener implements DialogInterface.OnClickListener {

  private final Context context;
  private final OnClickButtonListener listener;

  /**
   * Constructor.
   *
   * @param context The current context, not null
   * @param listener The listener to call when the button is clicked, can be null
   */
  NegativeButtonListener(Context context, OnClickButtonListener listener) {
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
    // Declining disables the dialog at once, while the positive button takes several clicks. The
    // remind time is not changed here.
    RatePreferences.setShowDialog(context, false);

    // The outer listener runs after the preferences are written, so it already sees the new state.
    if (listener != null) {
      listener.onClickButton(which);
    }
  }
}
