/*
 * Turns gestures detected on a HorizontalView into actions on that view. Down and fling go
 * straight to the view's own handlers. Scroll adds the horizontal distance to the view's mNextX
 * while holding the view's lock, then asks for layout. Long press and confirmed tap find the first
 * child whose on-screen rectangle contains the touch and report it, with its adapter position and
 * item id, to the view's listeners.
 */
package com.norrinia.poppo.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final HorizontalView horizontalView;
  
  HorizontalViewGestureListener(HorizontalView horizontalView)
  {
    this.horizontalView = horizontalView;
  }
  
  @Override
  public boolean onDown(MotionEvent e) {
    return this.horizontalView.onDown(e);
  }
  
  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return this.horizontalView.onFling(e1, e2, velocityX, velocityY);
  }
  
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    synchronized (this.horizontalView) {
      // distanceX is the movement since the previous scroll event, so mNextX builds up over the
      // gesture; the int cast drops the fraction of each event.
      this.horizontalView.mNextX += (int)distanceX;
    }
    this.horizontalView.requestLayout();
    
    return true;
  }
  
  @Override
  public void onLongPress(MotionEvent e) {
    int childCount = this.horizontalView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = this.horizontalView.getChildAt(i);
      if (isPointInsideView(e, child)) {
        // Child i shows adapter position leftViewIndex + 1 + i; for example, leftViewIndex 4 and i
        // 0 give position 5, and getItemId is asked for that same position.
        if (this.horizontalView.onItemLongClickListener != null)
          this.horizontalView.onItemLongClickListener.onItemLongClick(this.horizontalView, child, 
                  this.horizontalView.leftViewIndex + 1 + i, 
                  this.horizontalView.mAdapter.getItemId(i + this.horizontalView.leftViewIndex + 1));
        // Stops at the first child that contains the touch, even when no long-click listener is
        // set.
        break;
      }
    }
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    for (int i = 0; i < this.horizontalView.getChildCount(); i++) {
      View child = this.horizontalView.getChildAt(i);
      if (isPointInsideView(e, child)) {
        if (this.horizontalView.onItemClickListener != null)
          this.horizontalView.onItemClickListener.onItemClick(this.horizontalView, child, this.horizontalView.leftViewIndex + 1 + i, this.horizontalView.mAdapter.getItemId(this.horizontalView.leftViewIndex + 1 + i));
        // Click and selected listeners both fire for the same tap and position, click first.
        if (this.horizontalView.onItemSelectedListener != null) {
          this.horizontalView.onItemSelectedListener.onItemSelected(this.horizontalView, child, this.horizontalView.leftViewIndex + 1 + i, this.horizontalView.mAdapter.getItemId(this.horizontalView.leftViewIndex + 1 + i));
        }
        
        break;
      }
    }

    // Consumes the tap whether or not any child was hit.
    return true;
  }
  
  private boolean isPointInsideView(MotionEvent e, View child) {
    Rect viewRect = new Rect();
    int[] childPosition = new int[2];
    // The child's rectangle and the touch point are both in screen coordinates, so the test does
    // not depend on the HorizontalView's own position.
    child.getLocationOnScreen(childPosition);
    int left = childPosition[0];
    int right = left + child.getWidth();
    int top = childPosition[1];
    int bottom = top + child.getHeight();
    viewRect.set(left, top, right, bottom);
    return viewRect.contains((int)e.getRawX(), (int)e.getRawY());
  }
}
