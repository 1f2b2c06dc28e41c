/*
 * Grid view that keeps size fields for its header image: the image's height and the drawable's
 * maximum scaled height. Callers set the image with setParallaxImageView, then call
 * setViewsBounds, either directly or through a layout listener. Measuring is done once, after
 * layout. Its own scroll-listener methods do nothing. ResetAnimimation animates a view's layout
 * height toward a target.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * {@link HeaderGridView} that hands over-scroll and touch events to parallax
 * handlers for its header image. Children are not clipped.
 */
public class ParallaxHeaderGridViewBase extends HeaderGridView implements AbsListView.OnScrollListener {
    private static final String TAG = "ParallaxHeaderGridViewBase";
    public static final double ZOOM_X2 = 2.0;
    public static final double NO_ZOOM = 1.0;

    ImageView parallaxImageView;
    /**
     * Both stay -1 until setViewsBounds(double) measures; imageViewHeight also serves as the guard
     * that lets it measure only once.
     */
    int drawableMaxHeight = -1;
    int imageViewHeight = -1;
    View headerChild;

    private BaseParallaxScrollCallback overScrollHandler = new BaseParallaxScrollListener(this);
    private MotionEventListener touchHandler = new BaseParallaxTouchListener(this);

    public ParallaxHeaderGridViewBase(Context context) {
        super(context);
        disableClipChildren();
    }

    public ParallaxHeaderGridViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableClipChildren();
    }

    public ParallaxHeaderGridViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableClipChildren();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        boolean isHandled = overScrollHandler.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (isHandled) {
            return true;
        } else {
            // When the handler declines, the vertical over-scroll limit is fixed at 200 px,
            // whatever maxOverScrollY was passed in.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event reaches the handler before the default grid handling; only super
        // decides the return value.
        touchHandler.onMotionEvent(event);
        return super.onTouchEvent(event);
    }

    public void setParallaxImageView(ImageView imageView) {
        this.parallaxImageView = imageView;
        // CENTER_CROP scales the drawable to cover the view and crops what overflows.
        this.parallaxImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * imageHeaderLayout is only used for its layout observer. The measuring happens after layout,
     * once sizes are known.
     */
    public void setViewsBounds(View imageHeaderLayout, double zoomRatio) {
        // Only this view and the ratio go to the listener; imageHeaderLayout serves just to
        // register it.
        imageHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BaseParallaxLayoutListener(this, zoomRatio));
    }

    public void setViewsBounds(double zoomRatio) {

        // Runs once. Later calls, even with another zoomRatio, change nothing. parallaxImageView
        // must be set and hold a drawable.
        if (imageViewHeight == -1) {
            imageViewHeight = parallaxImageView.getHeight();
            // Scales against the image view's own width: a 1200x800 drawable in a 600 px wide view
            // gives ratio 2.0, so zoomRatio 1.5 makes drawableMaxHeight 400 × 1.5 = 600.
            double ratio = (double) parallaxImageView.getDrawable().getIntrinsicWidth() / parallaxImageView.getWidth();
            drawableMaxHeight = (int) (parallaxImageView.getDrawable().getIntrinsicHeight() / ratio * (zoomRatio > NO_ZOOM ? zoomRatio : NO_ZOOM));
            Log.d(TAG, "mImageViewHeight: " + imageViewHeight + " / mDrawableMaxHeight: " + drawableMaxHeight);

            if (headerChild == null) {
                // Takes the child at index numColumns - 1, whatever adapter position is scrolled
                // to the top.
                headerChild = getChildAt(getNumColumns() - 1);
            }
        }
    }

    private void disableClipChildren() {
        // Called from every constructor, so children may draw past their bounds from the start.
        super.setClipChildren(false);
    }

    public static class ResetAnimimation extends Animation {
        int targetHeight;
        int startHeight;
        View view;
        int heightDelta;

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // interpolatedTime 0 gives the start height and 1 the target: start 200, target 500,
            // delta 300, so at 0.25 the height is 500 - 225 = 275.
            final int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

        }

        final ParallaxHeaderGridViewBase owner;

        protected ResetAnimimation(final ParallaxHeaderGridViewBase owner, final View view, final int targetHeight) {

            this.owner = owner;
            this.view = view;
            this.targetHeight = targetHeight;
            // Read at construction, so this is the view's laid-out height at that moment.
            this.startHeight = view.getHeight();
            this.heightDelta = this.targetHeight - this.startHeight;
        }
    }
}
