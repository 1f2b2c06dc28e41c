/*
 * Animator listener that logs start, end and cancel events under the KenBurnsView tag; it ignores
 * repeats.
 */
package com.norrinia.poppo.view;

import android.animation.Animator;

import com.norrinia.poppo.LogU;

class KenBurnsLogListener implements Animator.AnimatorListener
{
  final KenBurnsView kenBurnsView;
  
  KenBurnsLogListener(KenBurnsView kenBurnsView)
  {
    this.kenBurnsView = kenBurnsView;
  }
  
  @Override
  public void onAnimationEnd(Animator animation)
  {
    LogU.d("KenBurnsView", "onAnimationEnd");
  }
  
  @Override
  public void onAnimationCancel(Animator animation)
  {
    LogU.d("KenBurnsView", "onAnimationCancel");
  }
  
  /**
   * Repeats are not logged.
   */
  @Override
  public void onAnimationRepeat(Animator animation)
  {
  }
  
  @Override
  public void onAnimationStart(Animator animation)
  {
    LogU.d("KenBurnsView", "onAnimationStart");
  }
}
