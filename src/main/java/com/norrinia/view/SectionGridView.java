/*
 * GridView that wraps any non-null adapter in a SectionGridWrapperAdapter and keeps the wrapper's
 * column count in step with the grid's, both from setNumColumns and after each measure pass.
 * Setting a null adapter first clears the section adapter of the previous wrapper. The methods
 * that cast getAdapter() to the wrapper rely on adapters having been set through setAdapter here.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class SectionGridView extends GridView {

    private static final String TAG = SectionGridView.class.getSimpleName();

    public SectionGridView(Context context) {
        super(context);
    }

    public SectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // After super.onMeasure the grid's column count is settled, so it is passed on to the
        // wrapper here.
        if (adapter != null && adapter instanceof SectionGridWrapperAdapter) {
            ((SectionGridWrapperAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            SectionGridWrapperAdapter wrapped = new SectionGridWrapperAdapter(this, adapter);
            int numColumns = getNumColumns();
            // A count of 1 or less is not passed at wrap time; onMeasure and setNumColumns pass
            // the count later.
            if (numColumns > 1) {
                wrapped.setNumColumns(numColumns);
            }
            super.setAdapter(wrapped);
        } else {
            // The old adapter is cast to the wrapper so that its section adapter can be cleared
            // before it is dropped.
            if (getAdapter() != null) {
                ((SectionGridWrapperAdapter) getAdapter()).sectionAdapter.clear();
            }
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        if (getAdapter() != null) {
            ((SectionGridWrapperAdapter) getAdapter()).setNumColumns(numColumns);
        }
    }

    public int getItemViewType(int position) {
        // Returns -1 when no adapter is set; otherwise the wrapper's view type for that position.
        return getAdapter() != null ? ((SectionGridWrapperAdapter) getAdapter()).getItemViewType(position) : -1;
    }
}
