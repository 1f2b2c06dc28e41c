/*
 * An abstract BaseAdapter that puts one row of header cells, numColumns of them, before the
 * subclass's items. It translates between the headed positions the grid uses and the inner
 * positions the subclass sees. Subclasses supply counts, items and views through the abstract
 * methods, while the overridable getInner* hooks default to one enabled view type. setGridView
 * copies the grid's stretch mode, width, column count, column width and spacing; until it is
 * called numColumns is 0, so there are no header positions. Header cell 0 gets the whole row width
 * and the other header cells get width 0.
 */
package com.norrinia.poppo.lib.view.headergridview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public abstract class SimpleHeaderGridViewBaseAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "SimpleHeaderGridViewBaseAdapter";

    protected static final int TYPE_FILLER = 0;
    protected static final int TYPE_HEADER = 1;
    protected static final int TYPE_HEADER_FILLER = 2;

    /**
     * getCount reports 0 whenever this is false.
     */
    private boolean dataValid = true;

    private LayoutInflater layoutInflater;

    private Context context;

    private GridView gridView;
    private int stretchMode;
    private int horizontalSpacing;
    private int columnWidth;
    private int numColumns;
    private int availableWidth;
    private int stretchColumnWidth;
    private int stretchSpacing;
    /**
     * Zero means not yet computed. Once it is positive it is never recomputed, even if the grid is
     * resized or setGridView is called again.
     */
    private int cachedStretchedWidth;

    public SimpleHeaderGridViewBaseAdapter(Context context) {
        super();
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public long getInnerItemId(int position) {
        return position;
    }

    public int getInnerItemViewType(int position) {
        return TYPE_FILLER;
    }

    public boolean isInnerEnabled(int position) {
        return true;
    }

    public int getInnerViewTypeCount() {
        return 1;
    }

    public boolean isInnerEmpty() {
        return getInnerCount() == 0;
    }

    public boolean areInnerAllItemsEnabled() {
        return true;
    }

    public boolean hasInnerStableIds() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
        this.stretchMode = gridView.getStretchMode();
        // Example: if the grid is not laid out yet, width 0 with padding 16+16 gives -32. That
        // differs from the later real width, so getStretchedWidth re-reads the grid before
        // computing.
        this.availableWidth = gridView.getWidth() - (this.gridView.getPaddingLeft()
                + this.gridView.getPaddingRight());
        this.numColumns = ((HeaderGridView) gridView).getNumColumns();
        this.columnWidth = ((HeaderGridView) gridView).getColumnWidth();
        this.horizontalSpacing = ((HeaderGridView) gridView).getHorizontalSpacing();
    }

    /**
     * The header count equals the column count, so the headers fill exactly one row.
     */
    public int getHeaderCount() {
        return numColumns;
    }

    // Width given to the first header cell; computed once from the grid's stretch mode.
    private int getStretchedWidth() {
        int width;
        if (cachedStretchedWidth > 0) {
            width = cachedStretchedWidth;
        } else {
            if (availableWidth != gridView.getWidth()) {
                stretchMode = gridView.getStretchMode();
                availableWidth = gridView.getWidth() - (gridView.getPaddingLeft()
                        + gridView.getPaddingRight());
                numColumns = ((HeaderGridView) gridView).getNumColumns();
                columnWidth = ((HeaderGridView) gridView).getColumnWidth();
                horizontalSpacing = ((HeaderGridView) gridView).getHorizontalSpacing();
            }

            // Example: availableWidth 688, three columns of 200 and spacing 8 give spaceLeft = 688
            // - 600 - 16 = 72. The returned widths are: NO_STRETCH 616; STRETCH_SPACING and
            // STRETCH_COLUMN_WIDTH the full 688; STRETCH_SPACING_UNIFORM 616 + 16 = 632.
            // stretchColumnWidth and stretchSpacing are stored here but are not part of the
            // result.
            int spaceLeft = availableWidth - (numColumns * columnWidth) - (horizontalSpacing * (numColumns - 1));
            switch (stretchMode) {
                case GridView.NO_STRETCH:
                    availableWidth = availableWidth - spaceLeft;
                    stretchColumnWidth = columnWidth;
                    stretchSpacing = horizontalSpacing;
                    break;
                case GridView.STRETCH_SPACING:
                    stretchColumnWidth = columnWidth;
                    if (numColumns > 1)
                        stretchSpacing = horizontalSpacing + spaceLeft / (numColumns - 1);
                    else
                        stretchSpacing = horizontalSpacing + spaceLeft;
                    break;
                case GridView.STRETCH_COLUMN_WIDTH:
                    stretchColumnWidth = columnWidth + spaceLeft / numColumns;
                    stretchSpacing = horizontalSpacing;
                    break;
                case GridView.STRETCH_SPACING_UNIFORM:
                    stretchColumnWidth = columnWidth;
                    stretchSpacing = horizontalSpacing;
                    availableWidth = availableWidth - spaceLeft + stretchSpacing * 2;
                    break;
            }
            cachedStretchedWidth = availableWidth;
            width = cachedStretchedWidth;
        }
        return width;
    }

    public int positionToHeadedPosition(int position) {
        // Example with 3 columns: inner position 0 becomes headed position 3.
        return position + numColumns;
    }

    public int headedPositionToPosition(int headedPosition) {
        // Every header position maps to -1.
        return isHeaderPosition(headedPosition) ? -1 : headedPosition - numColumns;
    }

    public boolean isHeaderPosition(int position) {
        return position < numColumns;
    }

    @Override
    public int getCount() {
        return dataValid ? getInnerCount() + getHeaderCount() : 0;
    }

    public abstract int getInnerCount();

    public abstract View getInnerView(int position, View convertView, ViewGroup parent);

    public abstract View getHeaderView(int position, View convertView, ViewGroup parent, int type);

    public abstract Object getInnerItem(int position);

    @Override
    public Object getItem(int position) {
        return isHeaderPosition(position) ? null :
                getInnerItem(headedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // All header cells share one id, e.g. 2147483644 with 3 columns.
        return isHeaderPosition(position) ? Integer.MAX_VALUE - getHeaderCount() :
                getInnerItemId(headedPositionToPosition(position));
    }


    @Override
    public int getItemViewType(int position) {
        // The header type is one past the last inner type, so inner types must lie in 0 to
        // getInnerViewTypeCount()-1. With the defaults, inner items are type 0 and headers are
        // type 1.
        if (isHeaderPosition(position))
            return getViewTypeCount() - 1;
        else
            return getInnerItemViewType(headedPositionToPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return isHeaderPosition(position) ? false : isInnerEnabled(headedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return 1 + getInnerViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return areInnerAllItemsEnabled();
    }

    @Override
    public boolean hasStableIds() {
        return hasInnerStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Header cells are ignored here, so the adapter reports empty when there are no inner
        // items even though getCount includes the headers.
        return isInnerEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (isHeaderPosition(position)) {
            if (position == 0) {
                view = getHeaderView(position, convertView, parent, 0);
                // getHeaderView must return a view that already has layout params, since their
                // width is overwritten here. The first header spans the row, and the zero-width
                // cells fill the rest of the row's slots.
                view.getLayoutParams().width = getStretchedWidth();
            } else {
                view = getHeaderView(position, convertView, parent, 0);
                view.getLayoutParams().width = 0;
            }

        } else {
            view = getInnerView(headedPositionToPosition(position), convertView, parent);
        }
        return view;

    }

    public static class ViewHolder {
        // Caches looked-up child views in the view's tag.
        public static View get(View convertView, int id) {
            // The tag must be unset or a SparseArray set by this method; any other tag object
            // fails the cast.
            SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();

            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                convertView.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);

            if (childView == null) {
                childView = convertView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return childView;

        }
    }

}
