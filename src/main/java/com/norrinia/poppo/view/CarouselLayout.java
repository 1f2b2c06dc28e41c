/*
 * Stacks all adapter views on top of each other in one centered rectangle and fans them out by
 * rotation when drawn. setAdapter (or layoutChildren) creates one child per adapter item;
 * onMeasure derives the child size from childSizeRatio and the layout's own size, and
 * layoutChildrenWithGap places every child in that same centered box. At draw time
 * getChildDrawingOrder picks the stacking order and stores the current draw step in
 * currentDrawIndex, which getChildStaticTransformation then reads to rotate that child, so the two
 * callbacks must run in that order for each child.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

public class CarouselLayout extends ViewGroup {

    private static final String TAG = CarouselLayout.class.getSimpleName();

    private static final float DEFAULT_SCALE = 0.9f;
    private static final int DEFAULT_DURATION = 400;
    private static final int DEFAULT_GAP = 120;
    /**
     * Degrees added per stacking step when rotation is enabled; see getChildStaticTransformation.
     */
    private int rotationAngle;
    private int translateOffset;
    private Matrix rotationMatrix;
    private boolean rotationEnabled;
    private boolean translateEnabled;
    private int startIndex;
    /**
     * Index of the child drawn on top; setAdapter resets it to 0.
     */
    private int currentPosition;
    private CarouselViewRecycler viewRecycler;
    private BaseAdapter adapter;
    private int spaceBetweenViews = 20;
    private long animationStartTime;

    //section for managing layout/view size
    private long lastUpdateTime;
    private int halfWidth;
    private int halfHeight;
    private float scrollOffset;
    //indicate how many views can be displayed in center screen
    private int howManyViews = 5;
    private float childSizeRatio = 0.6f;
    private int childWidth;
    private int childHalfWidth;
    private int childHeight;
    private int childHalfHeight;

    private boolean isAnimating;
    private int selectedPosition;
    private int currentDrawIndex;
    /**
     * Upper bound on how many children layoutChildrenWithGap positions; children past it are not
     * laid out by that method.
     */
    private int maxChildNumber = 100;

    public CarouselLayout(Context context) {
        super(context);
        rotationEnabled = false;
        translateEnabled = false;
        startIndex = 0;
        currentPosition = 0;
        isAnimating = false;
        selectedPosition = 0;

        viewRecycler = new CarouselViewRecycler(this);
        rotationMatrix = new Matrix();

        initSlidingAnimation();
    }

    public CarouselLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotationEnabled = false;
        translateEnabled = false;
        startIndex = 0;
        currentPosition = 0;
        isAnimating = false;
        selectedPosition = 0;

        viewRecycler = new CarouselViewRecycler(this);
        rotationMatrix = new Matrix();

        initSlidingAnimation();
    }

    public CarouselLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rotationEnabled = false;
        translateEnabled = false;
        startIndex = 0;
        currentPosition = 0;
        isAnimating = false;
        selectedPosition = 0;

        viewRecycler = new CarouselViewRecycler(this);
        rotationMatrix = new Matrix();


        initSlidingAnimation();
    }

    public void setMaxChildNumber(int count) {
        maxChildNumber = count;
    }

    /**
     * Needs an adapter set beforehand, since it reads the adapter field directly. Each call
     * appends a fresh view per item (convertView is always null), so calling it after setAdapter
     * adds a second copy of every item.
     */
    public void layoutChildren() {

        for (int idx = 0; idx < adapter.getCount(); idx++) {
            View child;
            child = adapter.getView(idx, null, this);
            addView(child);
        }

        layoutChildrenWithGap(0f);
        invalidate();
    }

    public void setSpaceBetweenViews(int gap) {
        this.spaceBetweenViews = gap;
    }

    public void setRotation(int angle) {
        this.rotationEnabled = true;
        this.rotationAngle = angle;
    }

    public void disableRotation() {
        this.rotationEnabled = false;
    }

    public void setTranslate(int offsetY) {
        this.translateEnabled = true;
        this.translateOffset = offsetY;
    }

    public void disableTranslate() {
        this.translateEnabled = false;
    }

    /**
     * Rejects odd counts: 3 returns false and leaves the value unchanged, while 4 is stored and
     * returns true.
     */
    public boolean setHowManyViews(int count) {
        boolean ret = true;
        Log.d(TAG, "setHowManyViews");
        //must be an even number
        if ((count % 2) != 0) {
            ret = false;
        } else {
            howManyViews = count;
        }
        return ret;
    }

    public boolean setChildSizeRation(float ratio) {
        boolean ret = true;
        Log.d(TAG, "setChildSizeRation");

        if (ratio > 1.0f && ratio < 1.0f) {
            ret = false;
        } else {
            childSizeRatio = ratio;
        }

        return ret;
    }

    /**
     * A null adapter is ignored. Existing children are not removed before the new ones are added.
     */
    public void setAdapter(BaseAdapter inAdapter) {

        Log.d(TAG, "setAdapter");
        if (inAdapter != null) {
            adapter = inAdapter;

            startIndex = 0;
            currentPosition = 0;

            if ((howManyViews % 2) == 0) {
                mHalfViewCount = howManyViews / 2;
            } else {
                mHalfViewCount = howManyViews / 2;
            }

            for (int idx = 0; idx < adapter.getCount(); idx++) {
                View child;
                child = adapter.getView(idx, null, this);
                addView(child);
            }

            layoutChildrenWithGap(0f);
            invalidate();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {

        Log.d(TAG, "generateDefaultLayoutParams");
        // Children added without params fill the parent by default, though onMeasure still forces
        // them to the exact child size.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        Log.d(TAG, "generateLayoutParams");
        return new ViewGroup.LayoutParams(p);
    }

    private void initSlidingAnimation() {
        Log.d(TAG, "initSlidingAnimation");
        // Both flags are required; without them the framework skips getChildDrawingOrder and
        // getChildStaticTransformation, and children draw unrotated in index order.
        setChildrenDrawingOrderEnabled(true);
        setStaticTransformationsEnabled(true);
    }

    /**
     * Half of howManyViews, rounded down, set by setAdapter; e.g. the default 5 gives 2.
     */
    private int mHalfViewCount = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        halfWidth = specWidthSize / 2;
        halfHeight = specHeightSize / 2;

        // Example: a 1000x800 spec with ratio 0.6 gives children of 600x480, halves of 300x240,
        // and a center at 500,400.
        childWidth = (int) (specWidthSize * childSizeRatio);
        childHeight = (int) (specHeightSize * childSizeRatio);

        childHalfWidth = childWidth / 2;
        childHalfHeight = childHeight / 2;

        for (int idx = 0; idx < count; idx++) {
            final View child = getChildAt(idx);

            Log.d(TAG, "onMeasure mChildrenWidth : " + childWidth + " mChildrenHeight : " + childHeight);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }

        Log.d(TAG, "onMeasure specWidthSize : " + specWidthSize + " specHeightSize : " + specHeightSize);
        // The spec sizes are used as they are whatever the spec mode, so under UNSPECIFIED the
        // size may be 0.
        setMeasuredDimension(specWidthSize, specHeightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildrenWithGap(0f);
    }

    // Centers every child (up to maxChildNumber) inside this layout.
    private void layoutChildrenWithGap(float viewOffset) {
        int viewLeft, viewTop, viewRight, viewBottom;
        Log.d(TAG, "childrenLayout gap : " + viewOffset);
        // With the numbers from onMeasure: left 500 - 300 = 200, top 400 - 240 = 160, so each
        // child covers 200..800 by 160..640. viewOffset is only logged.
        viewLeft = halfWidth - childWidth / 2;
        viewTop = halfHeight - childHalfHeight;
        final int count = Math.min(maxChildNumber, getChildCount());
        for (int idx = 0; idx < count; idx++) {
            final View child = getChildAt(idx);
            child.layout(viewLeft, viewTop, viewLeft + childWidth, viewTop + childHeight);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Recorded for getChildStaticTransformation, which the framework calls for the child drawn
        // at this same step.
        currentDrawIndex = i;
        Log.d(TAG, "getChildDrawingOrder childCount : " + childCount + " i : " + i);
        // A scrollOffset beyond half a step moves the top slot one position back or forward.
        int index = currentPosition;
        if (scrollOffset > 0.5f) {
            index--;
        } else if (scrollOffset < -0.5f) {
            index++;
        }

        // Example with 5 children and index 2: steps 0..4 return children 0, 1, 4, 3, 2, so
        // children after index are drawn in reverse and index itself last, on top.
        if (i < index) {
            // 如果该下标小于index,直接返回

            return i;
        } else if (i > index) {
            // 如果该下标大于index，对堆放顺序取反
            return -i + index + childCount - 1;
        } else {
            // 返回数组的最后一个下标Item放在顶层
            return childCount - 1;
        }
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        Log.d(TAG, "getChildStaticTransformation top : " + child.getTop() + " left :" + child.getLeft() +
                " right : " + child.getRight() + " bottom : " + child.getBottom());
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        Matrix matrixChild = t.getMatrix();
        // delta counts the draw steps still to come: with 5 children and rotationAngle 10, the
        // first child drawn turns 40 degrees and the last, top one 0.
        int delta = getChildCount() - currentDrawIndex - 1;
        // The pivot is the child's own center, in child coordinates.
        rotationMatrix.setRotate(rotationEnabled ? delta * rotationAngle : 0, childHalfWidth, childHalfHeight);
        // After clear the matrix is identity, so the concat leaves exactly the rotation.
        matrixChild.setConcat(matrixChild, rotationMatrix);
        return true;
    }
}
