package com.norrinia.poppo.apprate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * DialogInterface.OnClickListener that's called when the positive button is clicked.
 */
class PositiveButtonListener implements DialogInterface.OnClickListener {

  private final Context context;
  private final OnClickButtonListener listener;

  /**
   * Constructor.
   *
   * @param context The current context, not null
   * @param listener The listener to call when the button is clicked, can be null
   */
  PositiveButtonListener(Context context, OnClickButtonListener listener) {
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
    String packageName = context.getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW, MarketUris.buildMarketUri(packageName));
    context.startActivity(intent);

    // Saving the remind time restarts the waiting period, so the dialog can appear again after the
    // user was sent to the store.
    RatePreferences.saveRemindTime(context);

    int clickCount = RatePreferences.getPositiveClickCount(context);

    // The count is read before this click is added, so the third positive click disables the
    // dialog: stored 0 and 1 keep it enabled, 2 disables it.
    if (clickCount > 1) {
      RatePreferences.setShowDialog(context, false);
    }

    RatePreferences.setPositiveClickCount(context, clickCount + 1);

    if (listener != null) {
      listener.onClickButton(which);
    }
  }
}
