/*
 * Moves a header image vertically as the header scrolls, in one of three modes, and reports how
 * far it has scrolled to a listener. Callers supply the header and image with setParallaxView,
 * then call setViewsBounds. That call measures both once a drawable exists and fills headerHeight
 * and drawableMaxHeight, which scrollHeaderTo and package code read. Over-scroll and touch events
 * go first to handler objects built around this view. The platform over-scroll runs only when the
 * handler declines. ResetAnimimation animates a view's layout height from its current value to a
 * target.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ParallaxHeaderGridView extends HeaderGridView {
    private static final String TAG = "ParallaxHeaderGridView";

    public static final int HEADER_BACKGROUND_SCROLL_NORMAL = 0;
    public static final int HEADER_BACKGROUND_SCROLL_PARALLAX = 1;
    public static final int HEADER_BACKGROUND_SCROLL_STATIC = 2;

    public static final double ZOOM_X2 = 2.0;
    public static final double NO_ZOOM = 1.0;

    ImageView parallaxImageView;
    /**
     * Stays -1 until updateHeaderMetrics runs; it then holds the drawable's height scaled to the
     * header width, times a zoom factor of at least 1.
     */
    int drawableMaxHeight = -1;
    /**
     * -1 means not yet measured; scrollHeaderTo clamps offsets to the range from minus this value
     * to 0.
     */
    int headerHeight = -1;
    double zoomRatio;

    View headerView;
    View headerContainer;
    View headerChild;

    /**
     * Zero or negative: how far up the header has scrolled.
     */
    private int headerScrollOffset;
    private int scrollMode = HEADER_BACKGROUND_SCROLL_PARALLAX;

    /**
     * Both handlers hold a reference to this view and are created during field initialization,
     * before any constructor body runs.
     */
    private ParallaxScrollCallback overScrollHandler = new ParallaxScrollListener(this);
    private ParallaxTouchCallback touchHandler = new ParallaxTouchListener(this);

    private OnHeaderScrollChangedListener scrollChangedListener;

    public ParallaxHeaderGridView(final Context context) {
        super(context);
    }

    public ParallaxHeaderGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxHeaderGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderScrollChangedListener(final OnHeaderScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    public void scrollHeaderTo(final int offset) {
        scrollHeaderTo(offset, false);
    }

    /**
     * With headerHeight 300, an offset of -480 clamps to -300 and +20 clamps to 0; while
     * headerHeight is still -1, every offset clamps to 0. The image moves and the listener is told
     * only when the offset changed or hard is true.
     */
    public void scrollHeaderTo(final int offset, final boolean hard) {
        final int clampedOffset = Math.min(Math.max(offset, -headerHeight), 0);
        final int oldOffset = headerScrollOffset;
        headerScrollOffset = clampedOffset;

        if (hard | (oldOffset != clampedOffset)) {
            switch (scrollMode) {
            case HEADER_BACKGROUND_SCROLL_NORMAL:
                // reset y offset
                applyParallax(parallaxImageView, 0);
                break;
            case HEADER_BACKGROUND_SCROLL_PARALLAX:
                // The image moves down by the scrolled distance divided by 1.6, so offset -150
                // gives 93.75 px.
                applyParallax(parallaxImageView, -clampedOffset / 1.6f);
                break;
            case HEADER_BACKGROUND_SCROLL_STATIC:
                // Translates by the full scrolled distance, e.g. 150 px for offset -150.
                applyParallax(parallaxImageView, -clampedOffset);
                break;
            }

            // With headerHeight 300 and offset -150, progress is 0.5, and the listener receives
            // 0.5, 300 and the positive distance 150.
            final float progress = (float) -clampedOffset / headerHeight;
            notifyHeaderScrollChanged(progress, headerHeight, -clampedOffset);
        }
    }

    private void applyParallax(final View view, final float translation) {
        if (view != null) {
            view.setTranslationY(translation);
        }
    }

    private void notifyHeaderScrollChanged(final float progress, final int headerHeight, final int scrollOffset) {
        if (scrollChangedListener != null) {
            scrollChangedListener.onHeaderScrollChanged(progress, headerHeight, scrollOffset);
        }
    }

    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent) {

        final boolean isHandled = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (isHandled) {
            return true;
        } else {
            // When the handler declines, the platform over-scroll runs with its vertical limit
            // fixed at 200 px, whatever maxOverScrollY was passed in.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch event, of any action, reaches the handler before the default grid handling;
        // only super decides the return value.
        touchHandler.onActionUp(event);
        return super.onTouchEvent(event);
    }

    /**
     * Both must be set before updateHeaderMetrics runs, since it dereferences them without null
     * checks.
     */
    public void setParallaxView(final View headerView, final ImageView parallaxImageView) {
        this.headerView = headerView;
        this.parallaxImageView = parallaxImageView;
    }

    public void setViewsBounds(final View imageHeaderLayout, final double zoomRatio) {
        // Registered on imageHeaderLayout's tree observer, so the listener runs on that tree's
        // global layout passes, once sizes are known; nothing is measured here.
        imageHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ParallaxLayoutListener(this, zoomRatio, imageHeaderLayout));
    }

    public boolean setViewsBounds(final double zoomRatio) {
        // The field is stored first because updateHeaderMetrics reads it.
        this.zoomRatio = zoomRatio;
        return updateHeaderMetrics();
    }

    /**
     * Measures the header and the maximum drawable height once the image has a
     * drawable; returns true when the metrics were taken.
     */
    final boolean updateHeaderMetrics() {
        boolean isDone = false;
        // Measures only when a drawable exists and the metrics are missing, that is, headerHeight
        // is still -1 or drawableMaxHeight is 0.
        if (parallaxImageView.getDrawable() != null && (headerHeight == -1 || drawableMaxHeight == 0)) {
            headerScrollOffset = -1;
            headerHeight = headerView.getHeight();
            // A 1200x800 drawable in a 600 px wide header gives ratio 2.0 and scaled height 400.
            // zoomRatio 2.0 then yields 800, while 0.5 is raised to 1 and yields 400.
            final double ratio = (double) parallaxImageView.getDrawable().getIntrinsicWidth() / headerView.getWidth();
            final double scaledImageHeight = parallaxImageView.getDrawable().getIntrinsicHeight() / ratio;
            drawableMaxHeight = (int) (scaledImageHeight * (zoomRatio > NO_ZOOM ? zoomRatio : NO_ZOOM));

            // Captured at most once, and only while adapter position 0 is the first visible one.
            if (headerChild == null && getFirstVisiblePosition() == 0) {
                headerChild = getChildAt(getNumColumns() - 1);
            }
            isDone = true;
        }

        return isDone;
    }

    /**
     * Replaces only the bottom padding and keeps the other three sides.
     */
    public void setBottomPadding(final int padding) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
    }

    public static interface OnHeaderScrollChangedListener {
        /**
         * progress: [0,1]
         */
        public void onHeaderScrollChanged(final float progress, final int headerHeight, final int scrollOffset);
    }

    public static class ResetAnimimation extends Animation {
        int targetHeight;
        int startHeight;
        View view;
        int heightDelta;

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {

            // interpolatedTime 0 gives the start height and 1 the target. With start 500 and
            // target 300, delta is -200, so at 0.5 the height is 300 + 100 = 400. Each frame
            // requests a new layout.
            final int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        final ParallaxHeaderGridView owner;

        protected ResetAnimimation(final ParallaxHeaderGridView owner, final View view, final int headerHeight) {

            this.owner = owner;
            this.view = view;
            targetHeight = headerHeight;
            // Read at construction, so it is the view's laid-out height at that moment;
            // heightDelta is negative when the view shrinks.
            startHeight = view.getHeight();

            heightDelta = targetHeight - startHeight;
        }
    }
}
