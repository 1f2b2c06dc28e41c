package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EdgeEffect;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * GridView that draws EdgeEffect glows when dragged past its top or bottom.
 */
public class CustomFadingEdgeGridView extends GridView {

    private static final String TAG = "CustomFadingEdigeGridView";

    protected int mTopPadding;
    protected int mBottomPadding;
    protected int mLeftPadding;
    protected int mRightPadding;
    protected int mActionBarHeight;
    protected ViewGroup.MarginLayoutParams mMargins;

    private ImageView overlayImage;

    private int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private float pullDistance;
    private float lastDragY;
    private boolean isDragging = false;

    private EdgeEffect topEdgeEffect;
    private EdgeEffect bottomEdgeEffect;

    public CustomFadingEdgeGridView(Context context) {
        super(context);
        initView(context);
    }

    public CustomFadingEdgeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFadingEdgeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        topEdgeEffect = new EdgeEffect(context);
        bottomEdgeEffect = new EdgeEffect(context);
        mActionBarHeight = getActionBarHeight(context);

        setClipToPadding(false);

        // 100 raw pixels, not dp.
        setFadingEdgeLength(100);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    protected int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // The dimension resource is returned in pixels for the current display.
        return context.getResources().getDimensionPixelSize(tv.resourceId);
    }

    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        mTopPadding = insets.top;
        mBottomPadding = insets.bottom;
        mLeftPadding = insets.left;
        mRightPadding = insets.right;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
        return super.fitSystemWindows(insets);
    }

    public void setBottomPadding(int bottomPadding) {
        this.mBottomPadding = bottomPadding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setTopPadding(int topPadding) {
        this.mTopPadding = topPadding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setLeftPadding(int padding) {
        this.mLeftPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    public void setRightPadding(int padding) {
        this.mRightPadding = padding;
        setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Class.cast throws ClassCastException when the parent gives plain LayoutParams. draw reads
        // mMargins, so it needs a layout pass first.
        mMargins = ViewGroup.MarginLayoutParams.class.cast(getLayoutParams());
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets every anchor, including the drag anchor.
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                lastDragY = lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float absDiffX = Math.abs(x - lastTouchX);
                float absDiffY = Math.abs(y - lastTouchY);
                float diffY = y - lastDragY;
                // The conditions for starting a drag are:
                // - The Y difference between the motion event and
                // the last touch is larger than the X difference. This ensures we don't
                // drag from horizontal swipes.
                // - The Y difference is major enough to be recognized as a drag.
                // - The entire view hierarchy is at the top (for dragging downwards) or
                // the entire hierarchy is at the bottom (for dragging upwards).
                if (absDiffY > absDiffX && Math.abs(diffY) > touchSlop) {
                    if (isAtTop() || isAtBottom()) {
                        isDragging = true;
                        lastDragY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // The grid's own decision is always returned. isDragging is only recorded here for
        // onTouchEvent.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float absDiffX = Math.abs(x - lastTouchX);
                float absDiffY = Math.abs(y - lastTouchY);
                float diffY = y - lastDragY;
                // If interception did not start a drag, the first move past the slop starts it
                // here. diffY is zeroed so that starting does not pull.
                if (!isDragging) {
                    if (absDiffY > absDiffX && Math.abs(diffY) > touchSlop) {
                        isDragging = true;
                        lastDragY = y;
                        diffY = 0;
                    }
                }
                if (isDragging) {
                    // Continue the drag - work out the pull distance since the
                    // last
                    // event, as a fraction of the grid's height
                    if (diffY < 0 && isAtBottom()) {
                        // Pulling up
                        bottomEdgeEffect.onPull(-diffY / getHeight());
                        if (!bottomEdgeEffect.isFinished()) {
                            bottomEdgeEffect.onRelease();
                        }
                        invalidate();
                    } else if (diffY > 0 && isAtTop()) {
                        // Pulling down
                        topEdgeEffect.onPull(diffY / getHeight());
                        if (!topEdgeEffect.isFinished()) {
                            topEdgeEffect.onRelease();
                        }
                        invalidate();
                    }
                    lastDragY = y;
                }
                // Touch anchors move every event, so the vertical test compares per-event motion.
                // lastDragY moves with every event of a drag, so diffY measures the distance since
                // the last one.
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // Always passed to GridView so normal scrolling keeps working alongside the glow.
        return super.onTouchEvent(ev);

    }

    /**
     * True when there is no adapter or it is empty. Otherwise the first visible position must be 0
     * or 1 and child 0 must sit at or below the padded top.
     */
    private boolean isAtTop() {
        boolean result = true;
        Adapter adapter = getAdapter();
        if (adapter != null && !adapter.isEmpty()) {
            if (getFirstVisiblePosition() <= 1) {
                View topChild = getChildAt(0);
                if (topChild != null) {
                    result = topChild.getTop() >= getPaddingTop();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True when there is no adapter or it is empty. E.g. 10 items: the last position is 9 and the
     * check passes only at last visible position 9. The child is found by its offset from the first
     * visible position.
     */
    private boolean isAtBottom() {
        boolean result = true;
        Adapter adapter = getAdapter();
        if (adapter != null && !adapter.isEmpty()) {
            int lastPosition = getCount() - 1;
            int lastVisiblePosition = getLastVisiblePosition();
            if (lastVisiblePosition >= lastPosition) {
                View bottomChild = getChildAt(lastVisiblePosition - getFirstVisiblePosition());
                if (bottomChild != null) {
                    result = bottomChild.getBottom() <= getHeight() - getPaddingBottom();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    // Renders the overscroll glow at the top and bottom edges.
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Both effects are created together, so this one null check covers the bottom effect too.
        if (null != this.topEdgeEffect) {
            if (!this.topEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                final int width = getWidth() + mMargins.leftMargin + mMargins.rightMargin;
                canvas.translate(getPaddingLeft(), getPaddingTop() - mMargins.topMargin);
                topEdgeEffect.setSize(width, getHeight());
                // draw returns true while the glow animates, so invalidating keeps frames coming
                // until it finishes.
                if (topEdgeEffect.draw(canvas)) {
                    invalidate();
                }
                canvas.restoreToCount(restoreCount);
            }
            if (!bottomEdgeEffect.isFinished() && isAtBottom()) {
                final int restoreCount = canvas.save();
                final int width = getWidth() - getPaddingLeft() - getPaddingRight();
                canvas.translate(-width, getHeight() + mMargins.bottomMargin - getPaddingBottom());
                // Rotating 180 degrees about (width, 0) turns the glow, drawn from the canvas top,
                // so it rises from the bottom edge.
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
