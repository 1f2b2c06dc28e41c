/*
 * Swaps in HeaderSectionGridAdapter through wrapAdapter. It also offers static conversions that
 * first remove the header cells and then defer to the SectionBaseAdapter's own section mapping.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * HeaderGridView for a SectionBaseAdapter: after the header rows come the adapter's sections, each
 * heading a full row, with fillers closing each section's last row.
 */
public class HeaderSectionGridView extends HeaderGridView {

    private static final String TAG = HeaderSectionGridView.class.getSimpleName();

    public HeaderSectionGridView(Context context) {
        super(context);
    }

    public HeaderSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    HeaderViewGridAdapter wrapAdapter(ListAdapter adapter) {
        // Passes the grid itself along with the shared header list.
        return new HeaderSectionGridAdapter(this, headerViewInfos, adapter);
    }

    public int getItemViewType(int position) {
        // Delegates to the wrapper, so it takes grid positions that include the header cells; it
        // gives -1 before an adapter is set.
        return getAdapter() != null ? getAdapter().getItemViewType(position) : -1;
    }

    /**
     * Grid position to index in the section adapter's items. Header rows, section headers and
     * fillers give a negative index.
     */
    public static int getItemPositon(GridView gridView, SectionBaseAdapter adapter, int position) {
        // Removes the header cells before the adapter's mapping, which counts positions from its
        // first section.
        return adapter.sectionedPositionToPosition(position - headerCells(gridView));
    }

    /** Index in the section adapter's items to grid position. */
    public static int getSectionedPositon(GridView gridView, SectionBaseAdapter adapter, int position) {
        // Works in the reverse order: the adapter maps first, then the header cells are added
        // back.
        return adapter.positionToSectionedPosition(position) + headerCells(gridView);
    }
}
