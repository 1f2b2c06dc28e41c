/*
 * Decides at app start whether to show the rate dialog, using the remind time and show flag kept
 * by RatePreferences. The first call only records the time; later calls show RateDialogFactory's
 * dialog once a day has passed, until the flag is turned off.
 */
package com.norrinia.poppo.apprate;

import android.support.v4.app.FragmentActivity;

/**
 * Shows the rate dialog at start when it is due.
 */
public final class AppRate {

  /**
   * The wait between the stored remind time and the dialog: one day.
   */
  static final long REMIND_WAIT = 24 * 60 * 60 * 1000L;

  /**
   * Hidden constructor of helper class.
   */
  private AppRate() {}

  /**
   * Shows the dialog when it is still enabled and the remind wait has passed. The first start only
   * stores the remind time, so the wait starts then.
   *
   * @param activity The starting activity
   */
  public static void showRateDialogIfNeeded(FragmentActivity activity) {
    if (RatePreferences.getRemindTime(activity) == 0) {
      RatePreferences.saveRemindTime(activity);
    }
    if (RatePreferences.isShowDialog(activity)
        && System.currentTimeMillis() - RatePreferences.getRemindTime(activity) >= REMIND_WAIT) {
      // Example: remind time saved at t, then a call at t + 25 h gives 90,000,000 ms, which is at
      // least 86,400,000, so the dialog shows.
      RateDialogFactory.createRateDialog(activity, true, null, null).show();
    }
  }
}
