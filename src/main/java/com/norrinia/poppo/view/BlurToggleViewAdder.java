package com.norrinia.poppo.view;

/**
 * Posted so that blurView is inserted later at child index 1, above index 0.
 */
class BlurToggleViewAdder implements Runnable
{
  final BlurLActionBarDrawerToggle toggle;
  
  BlurToggleViewAdder(BlurLActionBarDrawerToggle toggle) {this.toggle = toggle; }
  
  @Override
  public void run()
  {
    this.toggle.drawerLayout.addView(this.toggle.blurView, 1);
  }
}
