/*
 * A grid that draws platform EdgeEffect glows while a vertical drag keeps pulling past the top or
 * bottom of its content. onInterceptTouchEvent and onTouchEvent share the last-position fields and
 * the isBeingDragged flag. A move whose vertical travel beats its horizontal travel and passes the
 * touch slop starts a drag. Each later move feeds its offset to the top or bottom glow while
 * isAtTop or isAtBottom holds. draw paints the glows over the grid using the margins captured in
 * onLayout, so a layout must come before any draw that has an active glow.
 */
package com.norrinia.poppo.lib.view.headergridview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EdgeEffect;

/**
 * This is a subclass of HeaderGridView, which
 * shows edge glow effects when pulled up at the bottom or down at the top
 *
 */
public class HeaderFadingEdgeGridView extends HeaderGridView {

    @SuppressWarnings("unused")
    private static final String TAG = "HeaderFadingEdgeGridView";
    /**
     * lastMotionX and lastMotionY hold the previous event and decide whether a move is mainly
     * vertical. lastDragY is the point from which pull distances are measured.
     */
    private float lastMotionY;
    private float lastDragY;
    private float lastMotionX;
    protected ViewGroup.MarginLayoutParams mMargins;
    private boolean isBeingDragged = false;
    private int touchSlop;
    protected int mActionBarHeight;
    /**
     * These start at 0 and are not loaded from XML padding. The first call to any padding setter
     * therefore resets the sides not yet set to 0.
     */
    protected int mTopPadding;
    protected int mLeftPadding;
    protected int mRightPadding;
    protected int mBottomPadding;

    // Represents the top edge glow when the user is at the top of the grid and pulls down.
    private EdgeEffect topEdgeEffect;

    // Represents the bottom edge glow when the user is at the bottom of the grid and pulls up.
    private EdgeEffect bottomEdgeEffect;

    public HeaderFadingEdgeGridView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public HeaderFadingEdgeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        topEdgeEffect = new EdgeEffect(context);
        bottomEdgeEffect = new EdgeEffect(context);

        mActionBarHeight = getActionBarHeight(context);

        // Children can then draw into the padding area; isAtTop and isAtBottom compare child edges
        // against the padding.
        setClipToPadding(false);
        setFadingEdgeLength(100);
        
        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        // Minimum movement in pixels before a move counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    protected int getActionBarHeight(Context context) {
        // Calculate ActionBar height
        TypedValue tv = new TypedValue();
        // The theme must define actionBarSize as a dimension resource, because the resolved
        // resource id is passed straight to getDimensionPixelSize.
        context.getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true);
        return context.getResources().getDimensionPixelSize(
                tv.resourceId);
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    public void setBottomPadding(int padding) {
        mBottomPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setTopPadding(int padding) {
        mTopPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setLeftPadding(int padding) {
        mLeftPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setRightPadding(int padding) {
        mRightPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Requires MarginLayoutParams. draw reads mMargins, so it relies on a layout having
        // happened.
        mMargins = (ViewGroup.MarginLayoutParams) getLayoutParams();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This only records positions and the drag flag for onTouchEvent. It always returns the
        // superclass result, so the glow logic never intercepts events by itself.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            lastDragY = lastMotionY;
            break;
        case MotionEvent.ACTION_MOVE:
            final float xDiff = Math.abs(ev.getX() - lastMotionX);
            final float yDiff = Math.abs(ev.getY() - lastMotionY);
            final float dragOffsetY = ev.getY() - lastDragY;
            // Here a drag starts only at an edge; the start check in onTouchEvent has no edge
            // condition.
            if (yDiff > xDiff && Math.abs(dragOffsetY) > touchSlop && (isAtTop() || isAtBottom())) {
                isBeingDragged = true;
                lastDragY = ev.getY();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            isBeingDragged = false;
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            final float x = ev.getX();
            final float y = ev.getY();
            final float xDiff = Math.abs(x - lastMotionX);
            final float yDiff = Math.abs(y - lastMotionY);

            // Calculate the distance traveled from the last motion event. If the
            // distance is large enough, we can consider that the user's intent is
            // most likely to drag and the fading edge effects should be triggered.
            boolean needsInvalidate = false;
            // lastDragY follows every event of a drag, so this offset measures from the previous
            // event.
            float dragOffsetY = y - lastDragY;
            // Example with touchSlop 16 and lastDragY 300: a mostly vertical move to y=320 gives
            // an offset of 20 > 16, so the drag starts. The offset is reset to 0, so this event
            // pulls nothing, and a next move to 330 pulls +10.
            if (!isBeingDragged && (yDiff > xDiff) && (Math.abs(dragOffsetY) > touchSlop)) {
                isBeingDragged = true;
                lastDragY = y;
                dragOffsetY = 0;
            }
            if (isBeingDragged) {
                // A negative offset means the finger moved up, which pulls at the bottom. The pull
                // is a fraction of the view height, e.g. 10 px on a 1000 px grid gives 0.01.
                if (dragOffsetY < 0 && isAtBottom()) {
                    bottomEdgeEffect.onPull(-dragOffsetY / getHeight());
                    if (!bottomEdgeEffect.isFinished()) {
                        // Release follows every pull at once, so the glow starts receding right
                        // away unless the next move pulls it again.
                        bottomEdgeEffect.onRelease();
                    }
                    needsInvalidate = true;
                } else if (dragOffsetY > 0 && isAtTop()) {
                    topEdgeEffect.onPull(dragOffsetY / getHeight());
                    if (!topEdgeEffect.isFinished()) {
                        topEdgeEffect.onRelease();
                    }
                    needsInvalidate = true;
                }
                if (needsInvalidate) {
                    invalidate();
                }
                // Moving lastDragY on every drag event makes each pull the distance since the
                // previous event, not since the drag began.
                lastDragY = y;
            }
            lastMotionX = x;
            lastMotionY = y;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            isBeingDragged = false;
            break;
        }
        // Events always reach the grid, so normal scrolling continues alongside the glow.
        return super.onTouchEvent(ev);
    }

    /**
     * With no adapter or no items, the grid counts as being at both edges. Otherwise the first
     * visible position must be 0 or 1 and child 0's top must sit at or below the top padding. For
     * example, with padding 24, a top of 24 is true and a top of 10 is false.
     */
    private boolean isAtTop() {
        boolean result = true;

        final Adapter adapter = getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            result = true;
        } else {
            if (getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = getChildAt(0);
                if (firstVisibleChild != null) {
                    result = firstVisibleChild.getTop() >= getPaddingTop();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;

    }

    private boolean isAtBottom() {
        boolean result = true;

        final Adapter adapter = getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            result = true;
        } else {
            // getCount is the adapter's full count, including any header cells it reports.
            final int lastItemPosition = getCount() - 1;
            final int lastVisiblePosition = getLastVisiblePosition();

            // Only the last item qualifies. For example, with 10 items, last visible position 9.
            if (lastVisiblePosition >= lastItemPosition) {
                final int childIndex = lastVisiblePosition - getFirstVisiblePosition();
                final View lastVisibleChild = getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    // The last child must end at or above the bottom padding. For example, with
                    // height 800 and padding 40, a bottom of 760 is true.
                    result = lastVisibleChild.getBottom() <= getHeight()-getPaddingBottom();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (topEdgeEffect != null) {
            if (!topEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                final int leftPadding = getPaddingLeft();
                final int rightPadding = getPaddingRight();
                // The top glow is widened by the horizontal margins, then shifted right by the
                // left padding and up by the top margin.
                int width = getWidth() + (mMargins.leftMargin + mMargins.rightMargin);

                canvas.translate(leftPadding, getPaddingTop()-mMargins.topMargin);
                topEdgeEffect.setSize(width, getHeight());
                if (topEdgeEffect.draw(canvas)) {
                    invalidate();
                }
                canvas.restoreToCount(restoreCount);
            }
            // The bottom glow is drawn only while the grid is still at the bottom. The translate
            // and 180° rotation send a glow point (x, y) to (width - x, baseline - y), where
            // baseline = height + bottomMargin - paddingBottom. The glow is therefore mirrored
            // horizontally and grows upward from that baseline.
            if (!bottomEdgeEffect.isFinished() && isAtBottom()) {
                final int restoreCount = canvas.save();
                final int leftPadding = getPaddingLeft();
                final int rightPadding = getPaddingRight();
                int width = getWidth()- leftPadding - rightPadding;
                canvas.translate(-width,
                        getHeight()+ mMargins.bottomMargin - getPaddingBottom());
                canvas.rotate(180, width, 0);
                bottomEdgeEffect.setSize(width, getHeight());
                if (bottomEdgeEffect.draw(canvas)) {
                    invalidate();
                }
                canvas.restoreToCount(restoreCount);
            }
        }
    }

}
