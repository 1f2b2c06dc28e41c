/*
 * Draws a three-bar menu icon that morphs into a back arrow as progress moves from 0 to 1. The
 * constructor reads sizes and color from resources and sets up a stroke paint. setProgress stores
 * the value and triggers a redraw. draw interpolates each bar's length, tilt and offset from that
 * value, rebuilds one path around the origin, then rotates and moves the canvas to the center of
 * the bounds. Subclasses supply isLayoutRtl, which decides whether an extra half-turn is applied.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norrinia.poppo.R;

public abstract class DrawerArrowDrawable extends Drawable {

    private static final float ARROW_ANGLE_RADIANS = (float)Math.toRadians(45);

    protected final Paint mPaint = new Paint();
    protected final Path mPath = new Path();

    protected float mProgress;
    protected int mSize;
    protected float mBarThickness;
    protected float mBarSize;
    protected float mTopBottomArrowSize;
    protected float mBarGap;
    protected float mMiddleArrowSize;
    protected float mVerticalMirror = 1f;
    protected Context context;

    public DrawerArrowDrawable(Context context) {
        this.context = context;
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.normal_text));

        mSize = context.getResources().getDimensionPixelSize(R.dimen.drawable_size);
        mBarSize = context.getResources().getDimensionPixelSize(R.dimen.bar_size);
        mTopBottomArrowSize = context.getResources().getDimensionPixelSize(R.dimen.top_bottom_arrow_size);
        mBarThickness = context.getResources().getDimensionPixelSize(R.dimen.bar_thickness);
        mBarGap = context.getResources().getDimensionPixelSize(R.dimen.bar_gap);
        mMiddleArrowSize = context.getResources().getDimensionPixelSize(R.dimen.middle_arrow_size);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(mBarThickness);
    }


    /**
     * 产生线性跳变至 next 的过渡值
     */
    protected float lerp(float a, float b, float t) {
        // Returns a at t = 0 and b at t = 1; t is not clamped, so values outside 0..1 extrapolate,
        // e.g. lerp(0, 180, 0.5) = 90.
        return a + t * (b - a);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();

        // At progress 0 these give three equal horizontal bars, with the outer ones offset by gap
        // plus thickness. At 1 the outer bars shrink to arrow legs tilted 45 degrees that meet at
        // the middle bar's left end, and that bar loses half a stroke width there.
        final float arrowSize = lerp(mBarSize, mTopBottomArrowSize, mProgress);
        final float middleBarSize = lerp(mBarSize, mMiddleArrowSize, mProgress);
        final float middleBarCut = lerp(0, mBarThickness / 2, mProgress);
        final float rotation = lerp(0, ARROW_ANGLE_RADIANS, mProgress);
        final float canvasRotate = lerp(0, 180, mProgress);
        final float topBottomBarOffset = lerp(mBarGap + mBarThickness, 0, mProgress);

        mPath.rewind();
        final float arrowEdge = -middleBarSize / 2;
        mPath.moveTo(arrowEdge + middleBarCut, 0);
        mPath.rLineTo(middleBarSize - middleBarCut, 0);

        // Leg end offsets are rounded to whole pixels, e.g. size 10 at 45 degrees gives 7 by 7.
        final float arrowWidth = Math.round(arrowSize * Math.cos(rotation));
        final float arrowHeight = Math.round(arrowSize * Math.sin(rotation));

        mPath.moveTo(arrowEdge, topBottomBarOffset);
        mPath.rLineTo(arrowWidth, arrowHeight);
        mPath.moveTo(arrowEdge, -topBottomBarOffset);
        mPath.rLineTo(arrowWidth, -arrowHeight);
        mPath.moveTo(0,0);
        mPath.close();

        canvas.save();
        // Outside RTL the canvas first turns 180 degrees about the center; the progress rotation
        // adds to it, so at progress 1 the two half-turns make a full turn.
        if (!isLayoutRtl()) {
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
        }

        // Translating after rotating puts the path's origin at the center of the bounds.
        canvas.rotate(canvasRotate * mVerticalMirror, bounds.centerX(), bounds.centerY());
        canvas.translate(bounds.centerX(), bounds.centerY());
        canvas.drawPath(mPath, mPaint);


        canvas.restore();

    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public void setVerticalMirror(boolean verticalMirror){
        // true keeps the positive rotation direction (1), false reverses it (-1).
        mVerticalMirror = (verticalMirror ? 1 : -1);
    }

    public void setProgress(float progress){
        // The value is used as-is with no clamping.
        mProgress = progress;
        invalidateSelf();
    }

    public void setColor(int id){
        // Takes a color resource id, not a color value.
        mPaint.setColor(context.getResources().getColor(id));
    }



    public abstract boolean isLayoutRtl();
}
