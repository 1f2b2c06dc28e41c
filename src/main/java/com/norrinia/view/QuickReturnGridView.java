/*
 * Records the top offset of each adapter item by measuring all of them, then turns the first
 * visible position and its child's top edge into a pixel scroll value. computeScrollY must run
 * before getComputedScrollY. It must run again whenever the items change, because the offsets are
 * kept in itemOffsets.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures every adapter item to compute its vertical scroll
 * position.
 */
public class QuickReturnGridView extends GridView {
    /**
     * itemOffsets[i] is the sum of the measured heights of items 0 to i-1; the array only grows,
     * so it may be longer than adapterCount.
     */
    private int[] itemOffsets;
    private int gridHeight;
    private boolean scrollYComputed = false;
    private int adapterCount;

    public QuickReturnGridView(Context context) {
        super(context);
    }

    public QuickReturnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void computeScrollY() {
        gridHeight = 0;

        adapterCount = getAdapter().getCount();

        if (itemOffsets == null || itemOffsets.length < adapterCount) {
            itemOffsets = new int[adapterCount];
        }

        for (int i = 0; i < adapterCount; ++i) {
            View view = getAdapter().getView(i, null, this);
            // Each item is built with no convert view and measured with unspecified specs, so its
            // natural height counts. Heights 100, 150, 120 give offsets 0, 100, 250 and gridHeight
            // 370.
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemOffsets[i] = gridHeight;
            gridHeight += view.getMeasuredHeight();
            System.out.println(gridHeight);
        }

        scrollYComputed = true;
    }

    public boolean scrollYIsComputed() {
        return scrollYComputed;
    }

    public int getComputedScrollY() {
        Log.d("kkk", "[getComputedScrollY]");
        int pos = getFirstVisiblePosition();
        int firstChildTop = getChildAt(0).getTop();

        // Position 2 with its child top at -40 gives 250 + 40 = 290. There must be at least one
        // child, and the position must lie within the last computed range.
        return itemOffsets[pos] - firstChildTop;
    }

}
