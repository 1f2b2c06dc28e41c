/*
 * Click listener built for a single tab; a click makes the strip's pager show the page index fixed
 * at construction.
 */
package com.norrinia.poppo.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener
{
  private final int pageIndex;
  final PagerSlidingTabStrip pagerStrip;
  
  PagerTabClickListener(PagerSlidingTabStrip pagerStrip, int pageIndex)
  {
    this.pagerStrip = pagerStrip;
    this.pageIndex = pageIndex;
  }
  
  @Override
  public void onClick(View view) {
    this.pagerStrip.pager.setCurrentItem(this.pageIndex);
  }
}
