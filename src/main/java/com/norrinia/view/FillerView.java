/*
 * Filler cell that copies another view's measured height. getFillerView ties it to a target view,
 * and onMeasure forces that height exactly while keeping the width spec it is given.
 */
package com.norrinia.view;

import android.content.Context;
import android.view.View;

/**
 * Invisible cell that closes a section's last row. A grid row is as tall as its last cell, so the
 * filler takes the height of the item built before it.
 */
class FillerView extends View {

    private View measureTarget;

    FillerView(Context context) {
        super(context);
    }

    static View getFillerView(Context context, View lastItemView) {
        FillerView filler = new FillerView(context);
        filler.measureTarget = lastItemView;
        filler.setVisibility(View.INVISIBLE);
        return filler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a target, the filler measures like a plain View.
        if (measureTarget != null) {
            // Reads the target's last measured height, so the target must be measured before the
            // filler; a target not yet measured gives 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
