/*
 * A RelativeLayout that keeps a checked flag, draws a checkmark over its children while checked,
 * and measures itself square. Unlike the frame variant, the flag does not touch the selected
 * state; invalidate alone triggers the redraw that shows or hides the mark.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.norrinia.poppo.R;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final String TAG = "CheckableRelativeLayout";

    private boolean checked;

    public CheckableRelativeLayout(Context context) {
        super(context);
        init();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        invalidate();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mark is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas);

        if (checked) {
            Drawable checkmark = new BitmapDrawable(getContext().getResources(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_on));
            Rect rect = new Rect();
            // A 100x100 pixel box in the top-right corner; on a view narrower than 100 px its left
            // edge goes negative.
            rect.set(getWidth() - 100, 0, getWidth(), 100);
            checkmark.setBounds(rect);
            checkmark.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, e.g. 300 wide gives 300x300, whatever the height
        // spec asked for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
