/*
 * Pools views for reuse. Recycled views join the end of the list, and obtainView hands out the
 * oldest one first, or null when the pool is empty.
 */
package com.norrinia.poppo.view;

import android.view.View;

import java.util.ArrayList;

class CarouselViewRecycler
{
  ArrayList<View> recycledViews;
  final CarouselLayout layout;
  
  CarouselViewRecycler(CarouselLayout layout)
  {
    this.layout = layout;
    this.recycledViews = new ArrayList();
  }
  
  public void recycleView(View view) {
    this.recycledViews.add(view);
  }
  
  public View obtainView() {
    if (this.recycledViews.size() == 0) return null;
    return this.recycledViews.remove(0);
  }
}
