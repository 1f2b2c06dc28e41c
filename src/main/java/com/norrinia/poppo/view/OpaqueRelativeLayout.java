/*
 * A RelativeLayout that acts as a checkable item. setChecked and toggle store the flag and
 * invalidate, and while the flag is set dispatchDraw paints a highlight over the drawn children.
 * onMeasure makes the layout square, with its side taken from the width spec.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.norrinia.poppo.LogU;

public class OpaqueRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;

    /**
     * Spec sizes recorded during the last onMeasure.
     */
    int measuredWidth, measuredHeight;

    private final static String TAG = "OpaqueRelativeLayout";
    public OpaqueRelativeLayout(Context context) {
        super(context);
        init();
    }

    public OpaqueRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpaqueRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public void setChecked(boolean checked) {
        LogU.d(TAG, "[setChecked] mChecked: " + this.checked);
        this.checked = checked;
        // invalidate leads to a new dispatchDraw, which adds or clears the highlight.
        invalidate();
    }

    @Override
    public boolean isChecked() {
        LogU.d(TAG, "[isChecked] mChecked: " + checked);
        return checked;
    }

    @Override
    public void toggle() {
        LogU.d(TAG, "[toggle] mChecked: " + checked);
        setChecked(!checked);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super, so the overlay covers the children. It is a half-transparent white
        // fill (alpha 0x80) and a 10-pixel yellow border with radius-5 corners, both spanning the
        // full measured size.
        if (checked) {
            final Paint fillPaint = new Paint();
            fillPaint.setColor(0x80ffffff);
            fillPaint.setAntiAlias(true);
            final Paint borderPaint = new Paint();
            borderPaint.setColor(Color.YELLOW);
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(10);
            RectF rectF = new RectF();
            rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            final float cornerRadius = 5; //圆角
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures the children first. Its own size is then replaced by the width
        // spec's size on both axes, whatever the spec modes; e.g. a 300-pixel width spec gives
        // 300×300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredWidth);

    }
}
