/*
 * A GridView whose vertical overscroll distance is fixed at 50 dp and whose context is wrapped in
 * ContextWrapperEdgeEffect, so the resources it reads come through that wrapper. Padding is held
 * in four fields: fitSystemWindows fills them from the window insets, and each setter changes one
 * and reapplies all four, so a later inset pass overwrites values set by hand.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.GridView;

public class CustomBouncingEdgeGridView extends GridView {

    private static final String TAG = CustomBouncingEdgeGridView.class.getSimpleName();
    private static final int OVERSCROLL_DP = 50;
    protected int mTopPadding;
    protected int mBottomPadding;
    protected int mLeftPadding;
    protected int mRightPadding;
    protected int mActionBarHeight;
    private int overScrollDistance;

    public CustomBouncingEdgeGridView(Context context) {
        this(context, null);
    }

    public CustomBouncingEdgeGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public CustomBouncingEdgeGridView(Context context, AttributeSet attrs, int defStyle) {
        // Wrapping here, rather than after construction, means the superclass constructor already
        // sees the wrapper's resources.
        super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Without clipping to padding, items scroll underneath the padded area instead of being
        // cut off at its edge.
        setClipToPadding(false);
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);

        // Runs once at construction, so the distance is not recomputed later.
        computeOverScrollDistance();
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

    private void computeOverScrollDistance() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels: density 2.0 gives 100 px, density 3.0 gives 150.
        overScrollDistance = (int) (displayMetrics.density * OVERSCROLL_DP);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the vertical overscroll distance is replaced
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overScrollDistance, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
