/*
 * Finishes the zoom-out started by ScrollToPositionRunnable. When the animation ends, and likewise
 * on cancel, it resumes scrolling, ends and clears the view transitions kept during the animation,
 * makes every grid child visible again and refreshes the options menu.
 */
package com.norrinia.poppo;

import android.animation.Animator;
import android.view.View;

class ZoomAnimatorListener implements Animator.AnimatorListener {
    final ScrollToPositionRunnable owner;

    ZoomAnimatorListener(ScrollToPositionRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.fragment.resumeScrolling();
        for (int i = 0; i < owner.fragment.transitionItems.size(); i++) {
            owner.fragment.gridView.endViewTransition(((PhotoTabThreeScaleFragment.ViewItem) owner.fragment.transitionItems.get(i)).view);
        }
        owner.fragment.transitionItems.clear();
        LogU.i("PhotoTabThreeScaleFragment", "[onAnimationEnd]");
        for (int i = 0; i < owner.fragment.gridView.getChildCount(); i++) {
            owner.fragment.gridView.getChildAt(i).setVisibility(View.VISIBLE);
        }
        owner.fragment.mActivity.invalidateOptionsMenu();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel delegates to onAnimationEnd, so an interrupted zoom still restores scrolling and
        // child visibility.
        onAnimationEnd(animation);
    }
}
