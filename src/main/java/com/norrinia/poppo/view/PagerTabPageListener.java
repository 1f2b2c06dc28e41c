/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. It stores the scroll position and
 * offset on the strip, scrolls the tab row, redraws, and forwards each callback to
 * delegatePageListener when one is set.
 */
package com.norrinia.poppo.view;

import android.support.v4.view.ViewPager;

class PagerTabPageListener implements ViewPager.OnPageChangeListener
{
  final PagerSlidingTabStrip pagerStrip;
  
  PagerTabPageListener(PagerSlidingTabStrip pagerStrip)
  {
    this.pagerStrip = pagerStrip;
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    this.pagerStrip.currentPosition = position;
    this.pagerStrip.currentPositionOffset = positionOffset;

    // The scroll amount is the offset fraction of the current tab's width; for example, 0.5 of a
    // 200 px tab gives 100. A tab child must exist at position.
    this.pagerStrip.scrollToChild(position, (int) (positionOffset * this.pagerStrip.tabsContainer.getChildAt(position).getWidth()));

    this.pagerStrip.invalidate();
    
    // The delegate always receives the raw pager values, not the strip's derived scroll.
    if (this.pagerStrip.delegatePageListener != null)
      this.pagerStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }
  
  @Override
  public void onPageScrollStateChanged(int state)
  {
    // Idle: snaps to the current tab with no offset.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      this.pagerStrip.scrollToChild(this.pagerStrip.pager.getCurrentItem(), 0);
    }
    
    if (this.pagerStrip.delegatePageListener != null)
      this.pagerStrip.delegatePageListener.onPageScrollStateChanged(state);
  }
  
  @Override
  public void onPageSelected(int position)
  {
    if (this.pagerStrip.delegatePageListener != null)
      this.pagerStrip.delegatePageListener.onPageSelected(position);
  }
}
