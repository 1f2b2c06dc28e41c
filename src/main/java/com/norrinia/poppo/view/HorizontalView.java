/*
 * Gestures go through HorizontalViewGestureListener into onDown and onFling here, which stop or
 * start the Scroller and request a layout; all the real work happens in onLayout. Each layout
 * takes dx = mCurrentX - mNextX and runs three steps in order: it drops children shifted out of
 * view, adds adapter items on whichever side opened up (moving leftViewIndex, rightViewIndex and
 * mDisplayOffset), then lays the children out side by side from mDisplayOffset + dx. While a fling
 * runs, mRequestLayout is posted after each layout so the row keeps moving. A set dataChanged flag
 * makes the next layout rebuild every child at the same scroll position.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its adapter's items out in one row and scrolls it sideways by drag or
 * fling. Only the items in view are attached; an item scrolled out is dropped and made again by
 * the adapter when it comes back.
 */
public class HorizontalView extends AdapterView<ListAdapter>
{
  ListAdapter mAdapter;

  /**
   * The adapter position left of the first child, so child i shows leftViewIndex + 1 + i; and the
   * position the next item on the right will take.
   */
  int leftViewIndex = -1;
  private int rightViewIndex = 0;

  /**
   * The scroll position (x of the left edge in the row), the one the next layout moves to, and
   * the largest one, known once the last item has been laid out.
   */
  private int mCurrentX;
  int mNextX;
  /**
   * Stays at Integer.MAX_VALUE until the last item has been added, so there is no right clamp
   * before then.
   */
  private int mMaxX = Integer.MAX_VALUE;

  /**
   * Left edge of the first child, from the left padding (zero or less).
   */
  private int mDisplayOffset = 0;

  /**
   * Consumed and cleared by the next onLayout.
   */
  boolean dataChanged = false;

  OnItemClickListener onItemClickListener;
  OnItemLongClickListener onItemLongClickListener;
  OnItemSelectedListener onItemSelectedListener;

  private final Scroller mScroller;
  private final GestureDetector mGesture;
  private final DataSetObserver mDataObserver = new HorizontalViewDataObserver(this);
  private final Runnable mRequestLayout = new HorizontalViewLayoutRunnable(this);

  public HorizontalView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mScroller = new Scroller(context);
    mGesture = new GestureDetector(context, new HorizontalViewGestureListener(this));
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  @Override
  public ListAdapter getAdapter() {
    return mAdapter;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // Detaches from the old adapter, so it no longer notifies this view.
    if (mAdapter != null)
      mAdapter.unregisterDataSetObserver(mDataObserver);
    mAdapter = adapter;
    mAdapter.registerDataSetObserver(mDataObserver);
    reset();
  }

  @Override
  public View getSelectedView() {
    return null;
  }

  @Override
  public void setSelection(int position) {
  }

  /**
   * Resets only the counters; the children and the Scroller are left as they are.
   */
  private void initView() {
    leftViewIndex = -1;
    rightViewIndex = 0;
    mDisplayOffset = 0;
    mCurrentX = 0;
    mNextX = 0;
    mMaxX = Integer.MAX_VALUE;
  }

  /**
   * Back to the first item, with every child made again.
   */
  synchronized void reset() {
    initView();
    // Removing views in layout does not ask for a layout, hence the explicit request.
    removeAllViewsInLayout();
    requestLayout();
  }

  /**
   * Moves the row from mCurrentX to mNextX (kept within 0 and mMaxX): drops the children moved out
   * of view and adds the ones moved in. While a fling runs, the next layout is posted.
   */
  @Override
  protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (mAdapter == null)
      return;

    // Changed data keeps the scroll position and makes every child again.
    if (dataChanged) {
      int oldX = mCurrentX;
      initView();
      removeAllViewsInLayout();
      mNextX = oldX;
      dataChanged = false;
    }
    // True while a fling is still moving, and it then gives the fling's current x.
    if (mScroller.computeScrollOffset())
      mNextX = mScroller.getCurrX();
    // Hitting either end stops a fling, so it cannot keep pushing past the end.
    if (mNextX <= 0) {
      mNextX = 0;
      mScroller.forceFinished(true);
    }
    if (mNextX >= mMaxX) {
      mNextX = mMaxX;
      mScroller.forceFinished(true);
    }

    // Scrolling forward makes dx negative: going from 100 to 130 gives -30, which moves the
    // children 30 px left.
    int dx = mCurrentX - mNextX;
    removeNonVisibleItems(dx);
    fillList(dx);
    positionItems(dx);
    mCurrentX = mNextX;

    // A move past the end learnt only now is pulled back by the next layout.
    if (!mScroller.isFinished() || mCurrentX > mMaxX)
      post(mRequestLayout);
  }

  private int rowWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  private void removeNonVisibleItems(int dx) {
    View child = getChildAt(0);
    // A child whose right edge would end at or left of the padding goes, and the offset grows by
    // its width. For example, offset -20 and a 100 px child with dx -90: 80-90 is at most 0, so
    // the child is removed and the offset becomes 80, which positionItems turns into -10.
    while (child != null && child.getRight() - getPaddingLeft() + dx <= 0) {
      mDisplayOffset += child.getMeasuredWidth();
      removeViewInLayout(child);
      leftViewIndex++;
      child = getChildAt(0);
    }
    child = getChildAt(getChildCount() - 1);
    // Likewise, a child that would start at or past the row's right edge goes, and the next item
    // on the right becomes its position again.
    while (child != null && child.getLeft() - getPaddingLeft() + dx >= rowWidth()) {
      removeViewInLayout(child);
      rightViewIndex--;
      child = getChildAt(getChildCount() - 1);
    }
  }

  private void fillList(int dx) {
    View last = getChildAt(getChildCount() - 1);
    // Edges are measured from the left padding and before dx is applied; with no children, the
    // edge is the display offset.
    int rightEdge = last == null ? mDisplayOffset : last.getRight() - getPaddingLeft();
    // Adds on the right until the shifted edge reaches the row width or the adapter runs out.
    while (rightEdge + dx < rowWidth() && rightViewIndex < mAdapter.getCount()) {
      View child = addAndMeasureChild(rightViewIndex, -1);
      rightEdge += child.getMeasuredWidth();
      // The last item's right edge at the row's right edge is as far as the row scrolls.
      if (rightViewIndex == mAdapter.getCount() - 1)
        mMaxX = Math.max(0, mCurrentX + rightEdge - rowWidth());
      rightViewIndex++;
    }
    View first = getChildAt(0);
    int leftEdge = first == null ? mDisplayOffset : first.getLeft() - getPaddingLeft();
    // Adds on the left while a gap would open before the first child and there are items left of
    // it.
    while (leftEdge + dx > 0 && leftViewIndex >= 0) {
      View child = addAndMeasureChild(leftViewIndex, 0);
      leftEdge -= child.getMeasuredWidth();
      // Each child added on the left moves the display offset left by its width, so the existing
      // children keep their place.
      mDisplayOffset -= child.getMeasuredWidth();
      leftViewIndex--;
    }
  }

  private View addAndMeasureChild(int position, int index) {
    // Passes no convertView, so the adapter makes a new view every time.
    View child = mAdapter.getView(position, null, this);
    LayoutParams params = child.getLayoutParams();
    // Without layout params, an item wraps its width and fills the height.
    if (params == null)
      params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    // Adds without asking for a layout, so adding a child in onLayout does not trigger another
    // layout.
    addViewInLayout(child, index, params, true);
    // Each item may be at most as wide and as tall as the area inside the padding.
    child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(rowWidth(), MeasureSpec.AT_MOST), 0, params.width),
        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST), 0, params.height));
    return child;
  }

  private void positionItems(int dx) {
    if (getChildCount() == 0)
      return;
    // Applies dx to the offset, then lays the children out edge to edge from it.
    mDisplayOffset += dx;
    int left = getPaddingLeft() + mDisplayOffset;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
      left += child.getMeasuredWidth();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Children get the event first, and the detector still sees every event, so a drag starting on
    // an item can scroll the row.
    boolean handled = super.dispatchTouchEvent(ev);
    return mGesture.onTouchEvent(ev) || handled;
  }

  /**
   * A touch stops a running fling.
   */
  boolean onDown(MotionEvent e) {
    mScroller.forceFinished(true);
    return true;
  }

  boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    synchronized (this) {
      // The velocity is negated, so a swipe to the left (negative velocityX) scrolls forward. The
      // fling stays within 0 and mMaxX, and it locks on this, the same lock onLayout holds.
      mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
    }
    // The layout reads the fling position and keeps posting itself until the fling ends.
    requestLayout();
    return true;
  }
}
