/*
 * Runnable that calls reloadImage on the held KenBurnsView each time it runs.
 */
package com.norrinia.poppo.view;

class KenBurnsReloadRunnable implements Runnable
{
  final KenBurnsView kenBurnsView;
  
  KenBurnsReloadRunnable(KenBurnsView kenBurnsView)
  {
    this.kenBurnsView = kenBurnsView;
  }
  
  @Override
  public void run()
  {
    this.kenBurnsView.reloadImage();
  }
}
