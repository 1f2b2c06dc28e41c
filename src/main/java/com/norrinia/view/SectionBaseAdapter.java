package com.norrinia.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 
 * section 이 고려된 {@code ListView or GridView} 의 position 을 {@link BaseAdapter} 위에서 mapping 으로 관리한다. <br>
 * <br>
 * Section 을 이루지 못할 position 만큼 filler 를 채워 넣는다. <br>
 * <ul>
 * <i>method 는</i>
 * <li>Section View 를 위한 넓이 등을 고려한다</li>
 * </ul>
 * 
 */
public abstract class SectionBaseAdapter extends BaseAdapter {

    private PlaceHolder[] sections = new PlaceHolder[] {};

    /**
     * Keyed by sectioned position. It holds section headers, section fillers and row fillers, and
     * any key present here is a non-item position.
     */
    public SparseArray mPlaceHolders = new SparseArray();

    public static final int TYPE_FILLER = -103;
    public static final int TYPE_SECTION_FILLER = -102;
    public static final int TYPE_SECTION = -101;

    private static final String TAG = "SectionBaseAdapter";
    View lastItemView;

    /**
     * Stays -1 until setNumColumns is called, and makeSections does nothing before then.
     */
    private int numColumns = -1;

    /** Abstract method to retrieve section view */
    public abstract View getSectionView(int position, View convertView, ViewGroup parent, int sectionType, Object item);

    /**
     * setNumColumns implementation for GridView
     * 
     * @param numColumns
     *            the number of colums, 1 or more
     */
    public void setNumColumns(int numColumns) {
        if (numColumns < 1) {
            throw new IllegalArgumentException("Number of columns must be 1 or more");
        }
        // Rebuilds only when the column count actually changes.
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;
            makeSections();
        }
    }

    /**
     * 
     * @param sections
     *            A list of PlaceHolder indicating where sections should break.
     */
    public void setSections(PlaceHolder[] sections) {
        // Each entry's position is the adapter position where that section starts. Entries must be
        // in ascending order for the offsets to add up.
        this.sections = sections;
        makeSections();
    }

    /**
     * Make sections. Call this whenever the number of columns, number of items, or sections was changed.
     */
    public void makeSections() {
        if (numColumns > 0) {
            mPlaceHolders.clear();
            int offset = 0; // offset for position
            for (int i = 0; i < sections.length; i++) {
                // Section header
                PlaceHolder holder = sections[i];

                // Each section header occupies a full row: one TYPE_SECTION cell followed by
                // numColumns - 1 TYPE_SECTION_FILLER cells.
                for (int j = 0; j < numColumns; j++) {
                    if (j == 0) {
                        // Add the section to the mPlaceHolders list
                        PlaceHolder section = new PlaceHolder(holder.position, holder.item);
                        section.viewType = TYPE_SECTION;
                        section.sectionedPosition = section.position + offset;

                        // Append it to the list
                        mPlaceHolders.append(section.sectionedPosition, section);
                    } else {
                        PlaceHolder sectionfiller = new PlaceHolder(holder.position, holder.item);
                        sectionfiller.viewType = TYPE_SECTION_FILLER;
                        sectionfiller.sectionedPosition = sectionfiller.position + offset;

                        mPlaceHolders.append(sectionfiller.sectionedPosition, sectionfiller);
                    }
                    offset++;
                }

                // Pads the last partial row of every section except the final one. Example with 3
                // columns and sections at 0 and 5: header cells 0-2, items 3-7, a filler at 8,
                // then the next header at 9-11. When the item count fills whole rows,
                // dummyViewsNeeded equals numColumns and no filler is added.
                if (i < sections.length - 1) {
                    PlaceHolder nextHolder = sections[i + 1];
                    int numSectionedItemsRemaining = nextHolder.position - (holder.position);
                    int dummyViewsNeeded = numColumns - (numSectionedItemsRemaining % numColumns);
                    if (numColumns != dummyViewsNeeded) {
                        int gridStartPosition = nextHolder.position + offset;
                        for (int k = 0; k < dummyViewsNeeded; k++) {
                            PlaceHolder placeHolder = new PlaceHolder(holder.position, holder.item);
                            placeHolder.viewType = TYPE_FILLER;
                            placeHolder.sectionedPosition = gridStartPosition + k;
                            mPlaceHolders.append(placeHolder.sectionedPosition, placeHolder);
                            offset++;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Converts a positionedPosition (position including header views and
     * placeholder views) to an adapter position (suitable to be passed to
     * methods such as getItem(int position), getView(int position, View
     * convertView, ViewGroup parent), getItemId(int position), etc).
     * 
     * @param sectionedPosition
     *            A positionedPosition (e.g. one calculated based on an
     *            positionedPosition to view mapping obtained through
     *            ListView.pointToPosition* methods)
     * @return The corresponding adapter position, or INVALID_POSITION for a section position
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        // Returns INVALID_POSITION for any placeholder, fillers included, not only for headers.
        if (isSectionPosition(sectionedPosition)) {
            return AdapterView.INVALID_POSITION;
        }

        int offset = 0;
        // Relies on SparseArray keeping keys in ascending order. Every placeholder at or before
        // the given cell is subtracted. In the 3-column example, cell 4 maps to 1 and cell 12 maps
        // to 5.
        for (int i = 0; i < mPlaceHolders.size(); i++) {
            if (((PlaceHolder) mPlaceHolders.valueAt(i)).sectionedPosition <= sectionedPosition) {
                offset--;
            } else {
                break;
            }
        }
        return sectionedPosition + offset;
    }

    /**
     * Converts an adapter position to a positionedPosition.
     * 
     * @param position
     *            An adapter position
     * @return The corresponding positionedPosition.
     */
    public int positionToSectionedPosition(int position) {
        // Counts placeholders whose section starts at or before the position. Row fillers of the
        // most recent such section come after its items, so they are taken back out. In the
        // 3-column example, position 3 maps to 6 and position 5 maps to 12.
        int offset = 0;
        int currentSectionPosition = -1;
        int rowFillerCount = 0;
        for (int i = 0; i < mPlaceHolders.size(); i++) {

            if (((PlaceHolder) mPlaceHolders.valueAt(i)).position <= position) {
                if (((PlaceHolder) mPlaceHolders.valueAt(i)).position == currentSectionPosition) {
                    if (((PlaceHolder) mPlaceHolders.valueAt(i)).viewType == TYPE_FILLER) {
                        rowFillerCount++;
                    }
                } else {
                    currentSectionPosition = ((PlaceHolder) mPlaceHolders.valueAt(i)).position;
                    rowFillerCount = 0;
                }
                offset++;
            } else {
                break;
            }

        }
        return position + offset - rowFillerCount;
    }

    /**
     * Returns true if the current position is a section position.
     * 
     * @param position
     *            A sectionedPosition.
     */
    public boolean isSectionPosition(int position) {

        // True for every placeholder, including both kinds of filler.
        return this.mPlaceHolders.get(position) == null ? false : true;
    }

    /**
     * Returns true if the item associated with the given position is a section header.
     * 
     * @param position
     *            A sectionedPosition.
     */
    public boolean isItemViewTypeSticky(int position) {
        // True only for TYPE_SECTION cells.
        PlaceHolder holder = (PlaceHolder) this.mPlaceHolders.get(position);
        if (holder != null) {
            return holder.viewType == TYPE_FILLER || holder.viewType == TYPE_SECTION_FILLER ? false : true;
        } else {
            return false;
        }
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    public void clear() {
        mPlaceHolders.clear();
        sections = new PlaceHolder[] {};
    }

    @Override
    public int getItemViewType(int position) {
        // Placeholders report their negative view type, and items report the base adapter's type.
        return this.isSectionPosition(position) ? ((PlaceHolder) mPlaceHolders.get(position)).viewType : super.getItemViewType(position);
    }

    protected View getSection(int sectionedPosition, View convertView, ViewGroup parent) {

        View view;
        // convertView is never reused for placeholders. Section fillers get a width of 0. Headers
        // are wrapped in FullWidthFixedViewLayout. Row fillers are sized from lastItemView, the
        // last real item built here, which is null before the first item.
        if (this.isSectionPosition(sectionedPosition)) {
            switch (((PlaceHolder) mPlaceHolders.get(sectionedPosition)).viewType) {
            case TYPE_SECTION_FILLER:
                view = getSectionView(sectionedPosition, null, parent, ((PlaceHolder) mPlaceHolders.get(sectionedPosition)).viewType, ((PlaceHolder) mPlaceHolders.get(sectionedPosition)).item);
                view.getLayoutParams().width = 0;
                break;
            case TYPE_SECTION:
                View section = getSectionView(sectionedPosition, null, parent, ((PlaceHolder) mPlaceHolders.get(sectionedPosition)).viewType, ((PlaceHolder) mPlaceHolders.get(sectionedPosition)).item);
                FullWidthFixedViewLayout sectionContainer = new FullWidthFixedViewLayout(section, parent);
                sectionContainer.addView(section);
                view = sectionContainer;
                break;
            default:
                view = FillerView.getFillerView(parent.getContext(), lastItemView);
            }

        } else {
            view = getView(sectionedPositionToPosition(sectionedPosition), convertView, parent);
            lastItemView = view;
        }

        return view;
    }

    /**
     * Class for internal use. Holds information about the sections that the {@link SectionBaseAdapter} has.
     */
    public static class PlaceHolder {

        /**
         * position is the adapter position where the section starts, and sectionedPosition is the
         * key in mPlaceHolders.
         */
        int position = 0;
        int sectionedPosition = 0;
        int viewType = 0;
        Object item;

        public Object getItem() {
            return item;
        }

        public PlaceHolder(int position, Object item) {
            this.position = position;
            this.item = item;

        }
    }

}
