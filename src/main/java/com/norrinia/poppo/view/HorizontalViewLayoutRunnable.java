/*
 * Runnable that asks the held HorizontalView for a new layout pass each time it runs.
 */
package com.norrinia.poppo.view;

class HorizontalViewLayoutRunnable implements Runnable
{
  final HorizontalView horizontalView;
  
  HorizontalViewLayoutRunnable(HorizontalView horizontalView)
  {
    this.horizontalView = horizontalView;
  }
  
  @Override
  public void run() {
    this.horizontalView.requestLayout();
  }
}
