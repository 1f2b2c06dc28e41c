/*
 * Fragment base that plays a zoom between a small source view and the fragment's area.
 * zoomFromThumb and exitWithAnimation work out a scale and a translation, build them into
 * showAnimation and hideAnimation, and onCreateAnimation hands these to the fragment transition.
 * The animations must be built before the fragment is added or popped so that the transition picks
 * them up.
 */
package com.norrinia.poppo.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public abstract class AbsZoomFragment extends Fragment {
    private static final String TAG = "AbsZoomFragment";
    /**
     * Length in milliseconds of every zoom animation built here.
     */
    private int duration = 200;

    public Activity mActivity;

    /**
     * These stay set after use, so later enter or exit transitions reuse the last animation built
     * until it is replaced.
     */
    Animation showAnimation;
    Animation hideAnimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Falls back to the default transition only when no matching animation has been prepared.
        if (enter && showAnimation != null) {
            return showAnimation;
        }

        if(!enter && hideAnimation != null) {
            return hideAnimation;
        }

        return super.onCreateAnimation(transit,enter,nextAnim);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * toTarget is shifted in place by offsetPoint, so the caller's Rect has changed after this
     * call.
     */
    public void zoomFromThumb(View fromTarget, Rect toTarget, Point offsetPoint) {
        if (showAnimation != null) {
            showAnimation.cancel();
        }

        final Rect startBounds = new Rect();

        fromTarget.getGlobalVisibleRect(startBounds);

        // Both rects move into the space whose origin is offsetPoint, so the values given to
        // TranslateAnimation are measured from that origin.
        startBounds.offset(-offsetPoint.x, -offsetPoint.y);
        toTarget.offset(-offsetPoint.x, -offsetPoint.y);

        float startScale;
        // Fits the start bounds to the target's aspect ratio so that one uniform scale can be
        // used. Example: a 100x100 thumb and a 400x800 target take the else branch, so startScale
        // = 100/400 = 0.25, startHeight = 200 and deltaHeight = 50, and top and bottom each grow
        // by 50. The float deltas are truncated when stored in the int Rect fields.
        if ((float) toTarget.width() / toTarget.height()
            > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / toTarget.height();
            float startWidth = startScale * toTarget.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) startBounds.width() / toTarget.width();
            float startHeight = startScale * toTarget.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The source view is hidden while the zoomed fragment animates over it.
        fromTarget.setAlpha(0f);

        //////动画展示
        TranslateAnimation translateAnimation;
        ScaleAnimation scaleAnimation;
        translateAnimation = new TranslateAnimation(startBounds.left, toTarget.left, startBounds.top, toTarget.top);
        // A pivot at 0,0 scales about the top-left corner, which the translation then moves from
        // the start corner to the target corner.
        scaleAnimation = new ScaleAnimation(startScale, 1f, startScale, 1f, ScaleAnimation.ABSOLUTE, 0f, ScaleAnimation.ABSOLUTE, 0f);
        showAnimation = new AnimationSet(false);
        ((AnimationSet)showAnimation).addAnimation(scaleAnimation);
        ((AnimationSet)showAnimation).addAnimation(translateAnimation);
        showAnimation.setDuration(duration);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setAnimationListener(new ZoomFragmentAnimationListener(this, fromTarget));

        ///////动画退出

        if(hideAnimation != null){
            hideAnimation.cancel();
        }
        // The exit is the exact reverse: it scales from 1 back to startScale and moves from the
        // target corner to the start corner.
        hideAnimation = new AnimationSet(false);
        scaleAnimation = new ScaleAnimation(1f, startScale, 1f, startScale, ScaleAnimation.ABSOLUTE, 0f, ScaleAnimation.ABSOLUTE, 0f);
        translateAnimation = new TranslateAnimation(toTarget.left, startBounds.left, toTarget.top, startBounds.top);
        ((AnimationSet)hideAnimation).addAnimation(scaleAnimation);
        ((AnimationSet)hideAnimation).addAnimation(translateAnimation);
        hideAnimation.setDuration(duration);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setAnimationListener(new AbsZoomAnimationListener(this));

    }

    /**
     * Builds an exit zoom from the fragment's whole view down to startAnimationView, then pops the
     * back stack so that the exit transition uses it.
     */
    protected void exitWithAnimation(View startAnimationView) {
        Rect viewBounds = new Rect();
        Point offsetPoint = new Point();
        // offsetPoint receives the view's global offset, so after the offsets below viewBounds
        // starts at the view's own origin.
        getView().getGlobalVisibleRect(viewBounds, offsetPoint);

        Rect startBounds = new Rect();
        // With a null view, startBounds stays an empty rect at 0,0.
        if (startAnimationView != null) {
            startAnimationView.getGlobalVisibleRect(startBounds);
        }

        startBounds.offset(-offsetPoint.x, -offsetPoint.y);
        viewBounds.offset(-offsetPoint.x, -offsetPoint.y);

        float startScale;
        if ((float) viewBounds.width() / viewBounds.height()
            > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / viewBounds.height();
            float startWidth = startScale * viewBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) startBounds.width() / viewBounds.width();
            float startHeight = startScale * viewBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        if(hideAnimation != null){
            hideAnimation.cancel();
        }

        // Replaces any earlier hide animation before the pop, because onCreateAnimation reads this
        // field when the exit transition runs.
        hideAnimation = new AnimationSet(false);
        TranslateAnimation animation = new TranslateAnimation(viewBounds.left, startBounds.left, viewBounds.top, startBounds.top);
        ((AnimationSet)hideAnimation).addAnimation(new ScaleAnimation(1f, startScale, 1f, startScale, ScaleAnimation.ABSOLUTE, 0f, ScaleAnimation.ABSOLUTE, 0f));
        ((AnimationSet)hideAnimation).addAnimation(animation);
        hideAnimation.setDuration(duration);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.setAnimationListener(new AbsZoomAnimationEndListener(this));

        getFragmentManager().popBackStack();
    }

}
