/*
 * Fragment base that keeps a blurred backdrop up to date. Scroll and global-layout listeners on
 * its view call scheduleBlurUpdate, which limits how often blurTask is posted on mHandler. The
 * listeners are registered in onResume and when the fragment is shown, and removed in onPause and
 * when it is hidden. Subclasses supply renderBlur.
 */
package com.norrinia.poppo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewTreeObserver;

import com.norrinia.poppo.lib.blur.BlurViewTask;

public abstract class BlurBaseFragment extends Fragment {

  private static final String TAG = "BlurBaseFragment";

  protected BlurViewTask mBlurViewTask;
  /**
   * Created along with the fragment, so it posts to the looper of the thread that constructed it.
   */
  public  Handler        mHandler = new Handler();
  ViewTreeObserver.OnScrollChangedListener scrollListener =
      new BlurScrollChangedListener(this);
  ViewTreeObserver.OnGlobalLayoutListener  layoutListener =
      new BlurGlobalLayoutListener(this);
  BlurRenderTask                           blurTask;
  /**
   * Starts at 0, so the first update always runs at once.
   */
  long                                     lastUpdateTime;

  private void scheduleBlurUpdate() {
    // More than 100 ms since the last immediate run drops pending posts and posts now; otherwise
    // another post is added 150 ms later. Example: calls at 0, 50 and 120 ms run at 0, queue one
    // for 200, then at 120 remove that post and run at once.
    if (System.currentTimeMillis() - lastUpdateTime > 100) {
      lastUpdateTime = System.currentTimeMillis();

      mHandler.removeCallbacks(blurTask);
      mHandler.post(blurTask);
    } else {//延迟更新
      mHandler.postDelayed(blurTask, 150);
    }
  }

  // entry point for the layout and scroll listeners to schedule a blur update
  static void scheduleBlurUpdate(BlurBaseFragment fragment) {
    fragment.scheduleBlurUpdate();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    blurTask = new BlurRenderTask(this);
    mBlurViewTask = new BlurViewTask(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Removing before adding keeps a single registration even when the listeners are still
    // attached.
    getView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    getView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  public void onPause() {
    // Pending posts are dropped first so that no update runs while the fragment is paused.
    mHandler.removeCallbacks(blurTask);
    getView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    super.onPause();

  }

  public abstract void renderBlur();

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      getView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
      getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      getView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
      getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    } else {
      // The view may already be gone when the fragment is hidden, so only this branch checks it.
      if (getView() != null) {
        getView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      }
    }
  }

  @Override
  public void onDestroy() {
    mBlurViewTask.destory();
    super.onDestroy();
  }
}
