/*
 * Horizontal scroll view that wraps a single LinearLayout of TextView tabs and draws a rectangle
 * along its bottom edge in onDraw. setViewPager reads the adapter's count and titles once, so it
 * must be called after the pager has an adapter, and tabs do not follow later adapter changes.
 * onDraw reads only currentPosition and currentPositionOffset to place the line between the
 * current tab and the next, so whatever updates those fields must also invalidate the strip.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, showing the page titles; the tabs share the strip's width.
 * A line under the tabs marks the current page and slides with the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView
{
  LinearLayout tabsContainer;
  ViewPager pager;
  ViewPager.OnPageChangeListener delegatePageListener;

  /**
   * The page at the left of a swipe and the swiped fraction of it, as the pager last reported.
   */
  int currentPosition = 0;
  float currentPositionOffset = 0f;

  /**
   * Starts white; setIndicatorColorResource replaces the color.
   */
  private final Paint indicatorPaint = new Paint();
  private final int indicatorHeight;

  public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Fill viewport stretches the tab row to the strip's width, so the weighted tabs share it when
    // they fit.
    setFillViewport(true);
    // Scroll-view groups skip onDraw by default, and the indicator is drawn there.
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    tabsContainer = new LinearLayout(context);
    addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Three density-independent pixels, for example 9 px on a density-3 screen.
    indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    indicatorPaint.setColor(Color.WHITE);
  }

  /**
   * Makes one tab for each page the pager's adapter has now, and takes the pager's page listener;
   * setOnPageChangeListener gets the pager's events after the strip.
   */
  public void setViewPager(ViewPager pager) {
    this.pager = pager;
    // Installed before the tabs are built; the pager holds only this one listener, which replaces
    // any earlier one.
    pager.setOnPageChangeListener(new PagerTabPageListener(this));
    // Clears the tabs of an earlier pager, so repeated calls do not stack them.
    tabsContainer.removeAllViews();
    PagerAdapter adapter = pager.getAdapter();
    // A pager without an adapter makes this loop throw on getCount.
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView tab = new TextView(getContext());
      tab.setText(adapter.getPageTitle(i));
      tab.setGravity(Gravity.CENTER);
      tab.setTextColor(Color.WHITE);
      tab.setOnClickListener(new PagerTabClickListener(this, i));
      // Width 0 with weight 1 splits the row evenly, so three tabs in a 720 px strip get 240 px
      // each.
      tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }
    // The line starts under the pager's current page, with no swipe under way.
    currentPosition = pager.getCurrentItem();
    currentPositionOffset = 0f;
    // Redraws at once, so the line moves to the new current tab.
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    delegatePageListener = listener;
  }

  /**
   * Takes a color resource id, not a color value.
   */
  public void setIndicatorColorResource(int resId) {
    indicatorPaint.setColor(getResources().getColor(resId));
    invalidate();
  }

  /**
   * Scrolls the tab at position, moved right by offset pixels, to the left edge, as far as the
   * tabs reach.
   */
  void scrollToChild(int position, int offset) {
    // Example: a tab 2 with left 480 and an offset of -100 scrolls to x 380.
    scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    View tab = tabsContainer.getChildAt(currentPosition);
    // There is no tab before setViewPager or with an empty adapter, so nothing is drawn.
    if (tab == null)
      return;
    float left = tab.getLeft();
    float right = tab.getRight();
    // This is null on the last tab, where the line stays under that tab.
    View next = tabsContainer.getChildAt(currentPosition + 1);
    // Part way through a swipe the line lies that fraction of the way to the next tab.
    if (next != null) {
      left += (next.getLeft() - left) * currentPositionOffset;
      // A tab at 0 to 240, a next tab at 240 to 480 and an offset of 0.25 give a line from 60 to
      // 300.
      right += (next.getRight() - right) * currentPositionOffset;
    }
    // On a 48 px tall strip with a 9 px line, the line covers y 39 to 48.
    canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
  }
}
