package com.norrinia.poppo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView with a parallax scrolling header.
 *
 */
public class ParallaxHeaderListView extends ListView {
	private static final String TAG = "ParallaxHeaderGridView";
	
	/**
     * Disable header scroll
     */
    public static final int HEADER_BACKGROUND_SCROLL_STATIC = 2;
    /**
     * Scroll header normally
     */
    public static final int HEADER_BACKGROUND_SCROLL_NORMAL = 0;
    /**
     * Scroll header with parallax
     */
    public static final int HEADER_BACKGROUND_SCROLL_PARALLAX = 1;

    
    public static final double NO_ZOOM = 1;
    public static final double ZOOM_X2 = 2;
    
    int drawableMaxHeight = -1;
    double zoom;
    /**
     * Stays -1 until computeImageBounds reads the parallax view's height. The one-time guard in
     * computeImageBounds checks this value.
     */
    int imageViewHeight = -1;
    private int headerScrollOffset;
    private ParallaxHeaderListView.OnHeaderScrollChangedListener headerScrollListener;
    /**
     * default ScrollMode is {@link #HEADER_BACKGROUND_SCROLL_PARALLAX} 
     */
    private int scrollMode = HEADER_BACKGROUND_SCROLL_PARALLAX;
    
    ImageView headerImage;
    View headerOverlay;
    View parallaxView;
    
    private OverScrollHandler overScrollHandler = new ParallaxOverScrollHandler(this);
    private TouchHandler touchHandler = new ParallaxTouchHandler(this);
    
	public ParallaxHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    /**
     * Set a listener to be notified when the header is scrolled.
     *
     * @param headerScrollListener the listener to be notified
     */
    public void setOnHeaderScrollChangedListener(ParallaxHeaderListView.OnHeaderScrollChangedListener headerScrollListener) {
        this.headerScrollListener = headerScrollListener;
    }
    
    public void scrollHeaderTo(int y) {
        scrollHeaderTo(y, false);
    }

    /**
     * Scroll the header image to the given <em>y</em> value. The value is clamped between
     * -imageViewHeight and 0.
     * <p/>
     * Set <em>force</em> to true to re-apply the scroll position even if <em>y</em> is equal to the
     * scroll position that has been scrolled to recently. This can be useful if the listener
     * has changed and the current scroll position should be re-applied to the header image.
     *
     * @param y     the y value the header should be scrolled to
     * @param force set to true to scroll the header even if it hasn't been changed
     */
    public void scrollHeaderTo(int y, boolean force) {
        // Bounds are computed only while position 0 is visible; otherwise the last known height is
        // used.
        if (getFirstVisiblePosition() == 0) {
            computeImageBounds();
        }

        // Clamp into [-imageViewHeight, 0]. With a height of 300, -450 becomes -300 and 20 becomes
        // 0. While the height is still -1 the range collapses, so y is always 0.
        y = Math.min(Math.max(y, -imageViewHeight), 0);
        // The comparison happens before the store, so an unchanged offset skips the translation
        // and listener call unless forced.
        boolean headerScrollPositionChanged = headerScrollOffset != y;
        headerScrollOffset = y;

        if (force | headerScrollPositionChanged) {
            switch (scrollMode) {
                case HEADER_BACKGROUND_SCROLL_NORMAL:
                    setViewTranslationY(headerImage, 0);
                    break;
                case HEADER_BACKGROUND_SCROLL_STATIC:
                    // Translating by -y cancels the list scroll, so the image appears fixed.
                    setViewTranslationY(headerImage, -y);
                    break;
                case HEADER_BACKGROUND_SCROLL_PARALLAX:
                    // The image moves at 1/1.6 of the scroll: y = -160 gives a translation of 100.
                    setViewTranslationY(headerImage, -y / 1.6f);
                    break;
            }
            // The clamp keeps progress between 0 and 1: y = -150 with height 300 gives 0.5.
            notifyHeaderScrollChanged((float) -y / imageViewHeight, imageViewHeight, -y);
        }
    }

    private void setViewTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    private void notifyHeaderScrollChanged(float progress, int headerHeight, int scrollPosition){
        if (headerScrollListener != null)
        	headerScrollListener.onHeaderScrollChanged(progress, headerHeight, scrollPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#overScrollBy(int, int, int, int, int, int, int, int, boolean)
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The handler goes first. When it consumes the overscroll, ListView's own handling is
        // skipped.
        if (overScrollHandler.handleOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent)) {
            return true;
        }

        // Vertical overscroll is capped at 200 px, whatever maxOverScrollY the framework passes.
        int maxVerticalOverScroll = 200;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxVerticalOverScroll, isTouchEvent);
    }
    
    /* (non-Javadoc)
     * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let handler handle the touch event
        touchHandler.handleTouchEvent(ev);
        // Handle by default action
        return super.onTouchEvent(ev);
    }

	/**
     * Set the view used for parallax effect
     *
     * @param view      the view which should be used
     * @param imageView the image view of the header image (background)
     */
    public void setParallaxView(View view, ImageView imageView) {
        this.parallaxView = view;
        headerImage = imageView;
    }

    public void setViewsBounds(View imageView, double overScrollFactor) {
        // Each call adds another global layout listener to the given view's tree observer.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewsBoundsLayoutListener(this, overScrollFactor)
        );
    }
    
    /**
     * @param overScrollFactor zoom factor applied to the drawable height
     */
    public void setViewsBounds(double overScrollFactor) {
    	// Zoom must be stored before computing bounds, because drawableMaxHeight is derived from
    	// it.
    	this.zoom = overScrollFactor;
        computeImageBounds();
    }

    /**
     * Recalculates the parallax and image header bounds.
     */
    final void computeImageBounds() {
    	// Requires setParallaxView first, since headerImage and parallaxView are dereferenced.
    	Log.d(TAG, "[setViewsBounds] mImageViewHeight: " + imageViewHeight + " / mDrawableMaxHeight: " + drawableMaxHeight);
        // Skips when there is no drawable, and after a successful run. Bounds are therefore
        // computed once while imageViewHeight stays set.
        if (headerImage.getDrawable() == null || (imageViewHeight != -1 && drawableMaxHeight != 0)) {
            return;
        }

        // The stored offset is always 0 or below. Setting it to -1 makes the next scrollHeaderTo
        // with any other value count as a change.
        headerScrollOffset = -1;

        // Set the maximum height to fill the content
        // (height of header including the space that can be scrolled)
        imageViewHeight = parallaxView.getHeight();

        // Scale the drawable height to the width of the parallax view
        double drawableAspectRatio =
                (double) headerImage.getDrawable().getIntrinsicWidth() / parallaxView.getWidth();
        // Scales the intrinsic height to the view width. A 1000x600 drawable in a 500 px view
        // gives ratio 2 and height 300.
        double drawableHeight = headerImage.getDrawable().getIntrinsicHeight() / drawableAspectRatio;
        
        // Zoom below 1 counts as 1. With zoom 2 a 300 px height becomes 600.
        drawableMaxHeight = (int) (drawableHeight * ((zoom > NO_ZOOM) ? zoom : NO_ZOOM));
    }

	/**
     * Interface definition for a callback to be invoked when the header of a
     * {@link ParallaxHeaderListView} is scrolled
     */
    public interface OnHeaderScrollChangedListener {
        /**
         * Callback method to be invoked when the header has been scrolled.
         *
         * @param progress a value between 0 and 1 indicating the header's scroll progress
         * @param headerHeight current header height
         * @param scrollPosition new position of header in pixels
         */
        public void onHeaderScrollChanged(float progress, int headerHeight, int scrollPosition);
    }

    /**
     * Animates a view's layout height from its height at construction to targetHeight.
     */
    public static class ResetAnimimation extends Animation {

    	View view;
        int targetHeight;
        int startHeight;
        int heightDelta;
        final ParallaxHeaderListView parent;
    
        protected ResetAnimimation(ParallaxHeaderListView parent, View view, int targetHeight) {
    		this.parent = parent;
    		this.view = view;
            this.targetHeight = targetHeight;
            this.startHeight = view.getHeight();
            this.heightDelta = this.targetHeight - this.startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height is linear in interpolated time: start 400, target 300 and t = 0.5 give 350.
            int newHeight = (int) (this.targetHeight - this.heightDelta * (1 - interpolatedTime));
            Log.d(TAG, "newHeight: " + newHeight + " / mImageViewHeight: " + parent.imageViewHeight);	
            // Changing the layout params has no visible effect until requestLayout runs.
            this.view.getLayoutParams().height = newHeight;
            this.view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }
}
