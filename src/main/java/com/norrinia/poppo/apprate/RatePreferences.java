/*
 * Static accessors over one private preferences file that holds the rate dialog's show flag, its
 * remind start time and the positive click count. Each getter opens the file through
 * getPreferences and falls back to a default when the key is missing. Each setter writes with
 * apply(), which changes the in-memory values at once and writes them to disk in the background.
 */
package com.norrinia.poppo.apprate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate dialog's state, kept in SharedPreferences: whether it may still be shown, when its remind
 * wait started, and how often the rate button was clicked.
 */
final class RatePreferences {

  /**
   * Renaming the file or any key loses every stored value, because old entries stay under the old
   * names.
   */
  private static final String PREF_FILE_NAME = "apprate";
  private static final String KEY_SHOW_DIALOG = "show_dialog";
  private static final String KEY_REMIND_TIME = "remind_time";
  private static final String KEY_POSITIVE_CLICK_COUNT = "positive_click_count";

  /**
   * Hidden constructor of helper class.
   */
  private RatePreferences() {}

  private static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
  }

  static void setShowDialog(Context context, boolean showDialog) {
    getPreferences(context).edit().putBoolean(KEY_SHOW_DIALOG, showDialog).apply();
  }

  /**
   * Shown until a button turns it off.
   */
  static boolean isShowDialog(Context context) {
    return getPreferences(context).getBoolean(KEY_SHOW_DIALOG, true);
  }

  /**
   * Starts the remind wait now.
   */
  static void saveRemindTime(Context context) {
    // This uses wall-clock time, so changing the device clock moves the end of the wait.
    getPreferences(context).edit().putLong(KEY_REMIND_TIME, System.currentTimeMillis()).apply();
  }

  /**
   * 0 until the first save.
   */
  static long getRemindTime(Context context) {
    return getPreferences(context).getLong(KEY_REMIND_TIME, 0);
  }

  static void setPositiveClickCount(Context context, int count) {
    // The count is stored as given; no bounds are checked.
    getPreferences(context).edit().putInt(KEY_POSITIVE_CLICK_COUNT, count).apply();
  }

  static int getPositiveClickCount(Context context) {
    // 0 before any count is stored.
    return getPreferences(context).getInt(KEY_POSITIVE_CLICK_COUNT, 0);
  }
}
