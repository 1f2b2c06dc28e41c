/*
 * Header rows are kept as FixedViewInfo entries in a list that the wrapping adapter shares by
 * reference, so a header added after setAdapter changes the wrapper's counts at once. setAdapter
 * wraps the caller's adapter in HeaderViewGridAdapter, or in whatever subclass wrapAdapter
 * returns. The column count is pushed into the wrapper in setAdapter, in setNumColumns and after
 * every measure, because every position mapping multiplies the header count by it. The position
 * helpers convert between adapter indices and grid positions using that same product.
 */
package com.norrinia.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows. Each header takes the first cell of its own row, drawn at the grid's
 * full width, and the other cells of that row are invisible fillers. Every adapter given to it is
 * wrapped, so grid positions count the header rows: with 3 columns and one header, item 0 sits at
 * position 3.
 */
public class HeaderGridView extends GridView {

    private static final String TAG = "HeaderGridView";

    /**
     * Shared by reference with every wrapper this grid creates.
     */
    final ArrayList<FixedViewInfo> headerViewInfos = new ArrayList<FixedViewInfo>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        // The container is sized to the grid's inner width, so the header spans all columns even
        // though it sits in the first cell.
        FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(v, this);
        container.addView(v);
        info.viewContainer = container;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViewInfos.add(info);
        // A header added after the adapter shifts every item by one row.
        if (getAdapter() != null) {
            ((HeaderViewGridAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /** Adapter index to grid position. */
    public int positionToHeadPosition(int position) {
        // Example: with 3 columns and two headers, adapter index 4 becomes grid position 10.
        return position + headerCells(this);
    }

    /** Grid position to adapter index; header rows give negative values. */
    public int headeredPositionToPosition(int position) {
        // Example: with 3 columns and one header, grid position 1 gives -2, a filler in the header
        // row.
        return position - headerCells(this);
    }

    /** Number of grid positions the header rows take in the given grid, 0 without a wrapper. */
    static int headerCells(GridView grid) {
        // Reads the grid's current adapter on each call, so the result follows headers added later
        // and the latest column count.
        ListAdapter adapter = grid.getAdapter();
        return adapter instanceof HeaderViewGridAdapter ?
                ((HeaderViewGridAdapter) adapter).getHeadersCount() * ((HeaderViewGridAdapter) adapter).mNumColumns : 0;
    }

    /**
     * Hook for subclasses to supply their own wrapper; it receives the same shared header list.
     */
    HeaderViewGridAdapter wrapAdapter(ListAdapter adapter) {
        return new HeaderViewGridAdapter(headerViewInfos, adapter);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            HeaderViewGridAdapter wrapped = wrapAdapter(adapter);
            // Before the first measure the grid reports AUTO_FIT; onMeasure passes the real count.
            int numColumns = getNumColumns();
            // Otherwise the wrapper keeps its default of one column until the next measure.
            if (numColumns > 0) {
                wrapped.setNumColumns(numColumns);
            }
            super.setAdapter(wrapped);
        } else {
            // Null is passed through unwrapped, so getAdapter returns null and the casts elsewhere
            // are skipped.
            super.setAdapter(null);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Called from GridView's constructor too, before any adapter exists.
        if (getAdapter() != null && numColumns > 0) {
            ((HeaderViewGridAdapter) getAdapter()).setNumColumns(numColumns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure settles the column count first, and the wrapper notifies its observers
        // only when that count has changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getAdapter() != null) {
            ((HeaderViewGridAdapter) getAdapter()).setNumColumns(getNumColumns());
        }
    }

    /**
     * A header view in its full-width container, with the data getItem returns for it.
     */
    public static class FixedViewInfo {
        /**
         * The FullWidthFixedViewLayout that holds the header, returned as the first cell of the
         * header row.
         */
        public View viewContainer;
        public Object data;
        /**
         * Read by isEnabled only for the header's first cell; its fillers are never enabled.
         */
        public boolean isSelectable;
    }

    /**
     * Puts mNumColumns positions in front of the wrapped adapter for each header: the header's
     * container first, then fillers as tall as the header.
     */
    public static class HeaderViewGridAdapter implements WrapperListAdapter {

        /**
         * The grid's own list, so headers added later appear here without a new wrapper.
         */
        final ArrayList<FixedViewInfo> headerViewInfos;

        private final ListAdapter adapter;

        /**
         * Starts at one, which gives each header a single position until the real count arrives.
         */
        int mNumColumns = 1;

        /**
         * Carries header and column changes to the observers. The same observers are also
         * registered with the wrapped adapter, so the adapter's own changes reach them directly.
         */
        private final DataSetObservable dataSetObservable = new DataSetObservable();

        public HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            this.headerViewInfos = headerViewInfos;
            this.adapter = adapter;
        }

        public int getHeadersCount() {
            return headerViewInfos.size();
        }

        public void setNumColumns(int numColumns) {
            // Skips the notification when the count is unchanged, so a measure that changes
            // nothing causes no data refresh.
            if (mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        public void notifyDataSetChanged() {
            dataSetObservable.notifyChanged();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // Example: two headers, 3 columns and 10 items give 16.
            return getHeadersCount() * mNumColumns + adapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            // Counts only the wrapped adapter's items, even when headers are present.
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Filler cells are never enabled.
            return getHeadersCount() == 0 && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCount = getHeadersCount() * mNumColumns;
            if (position < headerCount) {
                // Only the first cell of a header row may be enabled; with 3 columns, position 4
                // is the second cell of row 1 and gives false.
                return position % mNumColumns == 0 && headerViewInfos.get(position / mNumColumns).isSelectable;
            }
            // Subtracting the header positions maps back to the wrapped adapter's index.
            return adapter.isEnabled(position - headerCount);
        }

        @Override
        public Object getItem(int position) {
            int headerCount = getHeadersCount() * mNumColumns;
            if (position < headerCount) {
                // Fillers have no item and give null.
                return position % mNumColumns == 0 ? headerViewInfos.get(position / mNumColumns).data : null;
            }
            return adapter.getItem(position - headerCount);
        }

        @Override
        public long getItemId(int position) {
            int headerCount = getHeadersCount() * mNumColumns;
            // All header positions share the id -1.
            return position < headerCount ? -1 : adapter.getItemId(position - headerCount);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // One more type for the fillers.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Fillers get the type adapter.getViewTypeCount(), the extra slot, so with 2 wrapped
            // types they are type 2.
            int headerCount = getHeadersCount() * mNumColumns;
            if (position >= headerCount) {
                return adapter.getItemViewType(position - headerCount);
            }
            // Header cells are never recycled; fillers are.
            return position % mNumColumns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCount = getHeadersCount() * mNumColumns;
            if (position >= headerCount) {
                // The wrapped adapter builds item cells and only receives recycled views of its
                // own types, because fillers have a separate type.
                return adapter.getView(position - headerCount, convertView, parent);
            }
            // Integer division picks the row's header; with 3 columns, positions 3 to 5 belong to
            // header 1.
            View container = headerViewInfos.get(position / mNumColumns).viewContainer;
            if (position % mNumColumns == 0) {
                // The same container instance is returned every time for that header.
                return container;
            }
            if (convertView == null) {
                // A recycled filler from any header row is reused, since all fillers share one
                // type.
                convertView = new View(parent.getContext());
            }
            convertView.setVisibility(View.INVISIBLE);
            // The row's height follows its last cell, so the filler takes the header's height.
            convertView.setMinimumHeight(container.getHeight());
            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registers with both sources, so a change in either reaches the grid; unregistering
            // mirrors this.
            dataSetObservable.registerObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
