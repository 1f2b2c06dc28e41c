package com.norrinia.poppo.view;

/**
 * Posted so that homeIndicator is inserted later at child index 1, above index 0.
 */
class BlurToggleViewAdder implements Runnable
{
  final BlurActionBarDrawerToggle toggle;
  
  BlurToggleViewAdder(BlurActionBarDrawerToggle toggle) {this.toggle = toggle; }
  
  @Override
  public void run()
  {
    this.toggle.drawerIndicatorEnabled.addView(this.toggle.homeIndicator, 1);
  }
}
