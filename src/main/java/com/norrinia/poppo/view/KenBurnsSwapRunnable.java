/*
 * Runnable that swaps the KenBurnsView's image, then posts the view's swapRunnable again on the
 * view's handler.
 */
package com.norrinia.poppo.view;

import com.norrinia.poppo.LogU;

class KenBurnsSwapRunnable implements Runnable
{
  final KenBurnsView kenBurnsView;
  
  KenBurnsSwapRunnable(KenBurnsView kenBurnsView)
  {
    this.kenBurnsView = kenBurnsView;
  }
  
  @Override
  public void run()
  {
    LogU.d("KenBurnsView", "mSwapImageRunnable/run" + this.kenBurnsView.activeImageIndex);
    this.kenBurnsView.swapImage();
    // The delay is animDuration minus fadeDuration; for example, 10000 and 1000 give 9000 ms until
    // the next swap.
    this.kenBurnsView.handler.postDelayed(this.kenBurnsView.swapRunnable, this.kenBurnsView.animDuration - this.kenBurnsView.fadeDuration);
  }
}
