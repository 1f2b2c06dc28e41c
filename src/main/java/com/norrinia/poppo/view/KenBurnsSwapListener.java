package com.norrinia.poppo.view;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.norrinia.poppo.LogU;

class KenBurnsSwapListener implements Animator.AnimatorListener
{
  private final ImageView hideView;
  private final ImageView showView;
  final KenBurnsView kenBurnsView;
  
  KenBurnsSwapListener(KenBurnsView kenBurnsView, ImageView showView, ImageView hideView) {
    this.kenBurnsView = kenBurnsView;
    this.showView = showView;
    this.hideView = hideView;
  }
  
  @Override
  public void onAnimationStart(Animator animation)
  {
    LogU.i("KenBurnsView", "swap/onAnimationStart");

    // The incoming image shows as soon as the crossfade starts.
    this.showView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    LogU.i("KenBurnsView", "swap/onAnimationEnd");

    // View.INVISIBLE keeps the view's layout space. The hidden view then gets the next
    // image.
    this.hideView.setVisibility(View.INVISIBLE);
    this.kenBurnsView.loadOtherImage();
  }
  
  @Override
  public void onAnimationCancel(Animator animation) {
  }
  
  @Override
  public void onAnimationRepeat(Animator animation) {
  }
}
