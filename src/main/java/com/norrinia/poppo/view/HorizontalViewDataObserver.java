/*
 * Passes adapter notifications on to a HorizontalView. A change sets the view's dataChanged flag
 * while holding the view's lock, then asks for a redraw and a layout pass. An invalidation resets
 * the view before doing the same.
 */
package com.norrinia.poppo.view;

import android.database.DataSetObserver;

class HorizontalViewDataObserver extends DataSetObserver
{
  final HorizontalView horizontalView;
  
  HorizontalViewDataObserver(HorizontalView horizontalView)
  {
    this.horizontalView = horizontalView;
  }
  
  @Override
  public void onChanged() {
    // Takes the same monitor that HorizontalViewGestureListener holds while it updates mNextX.
    synchronized (this.horizontalView) {
      this.horizontalView.dataChanged = true;
    }
    this.horizontalView.invalidate();
    this.horizontalView.requestLayout();
  }
  
  @Override
  public void onInvalidated() {
    this.horizontalView.reset();
    this.horizontalView.invalidate();
    this.horizontalView.requestLayout();
  }
}
