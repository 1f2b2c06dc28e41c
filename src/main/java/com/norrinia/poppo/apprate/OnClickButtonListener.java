package com.norrinia.poppo.apprate;

/**
 * Listener that's called when a button is clicked.
 */

public interface OnClickButtonListener {

  /**
   * Called when a button is clicked.
   *
   * @param which The button that was clicked
   */
  public void onClickButton(int which);

}
