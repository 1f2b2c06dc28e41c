/*
 * A FrameLayout that keeps a checked flag for Checkable and mirrors it into the view's selected
 * state, so selector drawables keyed on the selected state follow the check.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

    private static final String TAG = "CheckableFrameLayout";

    private boolean checked;

    public CheckableFrameLayout(Context context) {
        super(context);
        init();
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setChecked(boolean checked) {
        // setSelected refreshes the drawable state; invalidate then forces a redraw.
        super.setSelected(checked);
        this.checked = checked;

        invalidate();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void toggle() {
        setChecked(!checked);
    }

}
