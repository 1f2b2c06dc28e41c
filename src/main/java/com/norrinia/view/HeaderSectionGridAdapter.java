/*
 * Lays header rows and a sectioned adapter out in one flat grid position space. Each header fills
 * a whole row of mNumColumns cells: the first cell holds the header's container, and the rest are
 * invisible fillers. Positions past headersCount * mNumColumns are shifted down by that amount and
 * handed to the SectionBaseAdapter, which says whether a position is a section placeholder or maps
 * it back to a wrapped item with sectionedPositionToPosition.
 */
package com.norrinia.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

class HeaderSectionGridAdapter extends HeaderGridView.HeaderViewGridAdapter {

	private static final String TAG = HeaderSectionGridAdapter.class.getSimpleName();

	final HeaderSectionGridView gridView;

	final SectionBaseAdapter sectionAdapter;

	public HeaderSectionGridAdapter(HeaderSectionGridView gridView, ArrayList<HeaderGridView.FixedViewInfo> headerViewInfos,
			ListAdapter sectionAdapter) {
		super(headerViewInfos, sectionAdapter);
		this.gridView = gridView;
		// A null adapter passes this cast and is handled by the null checks below; any type other
		// than SectionBaseAdapter fails here with ClassCastException.
		this.sectionAdapter = (SectionBaseAdapter) sectionAdapter;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Keeps the section adapter's column count equal to the one used here to size the header
		// rows.
		sectionAdapter.setNumColumns(numColumns);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return sectionAdapter;
	}

	@Override
	public int getCount() {
		// Example: 2 headers, 3 columns, 10 items and 4 placeholders give 6 + 10 + 4 = 20 cells.
		return sectionAdapter != null ? getHeadersCount() * mNumColumns + sectionAdapter.getCount() + sectionAdapter.mPlaceHolders.size()
				: getHeadersCount() * mNumColumns;
	}

	@Override
	public int getViewTypeCount() {
		// Two more types than the section adapter has, which leaves room for the filler type
		// returned below.
		return sectionAdapter != null ? sectionAdapter.getViewTypeCount() + 2 : 2;
	}

	@Override
	public int getItemViewType(int position) {
		int headerCount = getHeadersCount() * mNumColumns;
		// Cells after the first in a header row are fillers. First cells return AdapterView's
		// header-or-footer type, which the grid does not recycle.
		if (position < headerCount && position % mNumColumns != 0) {
			// With 3 columns, header-row positions 1, 2, 4 and 5 get this type.
			return sectionAdapter != null ? sectionAdapter.getViewTypeCount() + 1 : 1;
		} else if (sectionAdapter != null && position >= headerCount) {
			return sectionAdapter.getItemViewType(position - headerCount);
		} else {
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}
	}

	@Override
	public Object getItem(int position) {
		int headerCount = getHeadersCount() * mNumColumns;
		if (position < headerCount) {
			if (position % mNumColumns == 0) {
				// position / mNumColumns gives the header index: with 3 columns, position 3 reads
				// header 1.
				return headerViewInfos.get(position / mNumColumns).data;
			}

			return null;
		} else {
			int adjPosition = position - headerCount;
			if (sectionAdapter == null) {
				// Without a section adapter only header cells exist, so any position past them
				// throws.
				throw new ArrayIndexOutOfBoundsException(position);
			} else {
				// A placeholder cell returns the object stored under its sectioned position; any
				// other cell maps back to the wrapped item's position.
				return sectionAdapter.isSectionPosition(adjPosition) ?
						sectionAdapter.mPlaceHolders.get(adjPosition) : sectionAdapter.getItem(sectionAdapter.sectionedPositionToPosition(adjPosition));
			}
		}
	}

	@Override
	public long getItemId(int position) {
		int headerCount = getHeadersCount() * mNumColumns;
		if (sectionAdapter != null && position >= headerCount) {
			position -= headerCount;
			// Placeholder ids count down from Integer.MAX_VALUE by the placeholder's index in
			// mPlaceHolders: the first gets MAX_VALUE, the second MAX_VALUE - 1.
			return sectionAdapter.isSectionPosition(position) ?
					Integer.MAX_VALUE - sectionAdapter.mPlaceHolders.indexOfKey(position) : sectionAdapter.getItemId(sectionAdapter.sectionedPositionToPosition(position));
		}

		// Header cells, filler cells and every cell without a section adapter report -1.
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		int headerCount = getHeadersCount() * mNumColumns;
		if (position < headerCount) {
			// Only a header's first cell can be enabled, and only when that header was added as
			// selectable.
			return position % mNumColumns == 0 && headerViewInfos.get(position / mNumColumns).isSelectable;
		}

		int adjPosition = position - headerCount;
		if (sectionAdapter == null) {
			throw new ArrayIndexOutOfBoundsException(position);
		} else {
			// Section placeholders are never enabled.
			return sectionAdapter.isSectionPosition(adjPosition) ? false : sectionAdapter.isEnabled(sectionAdapter.sectionedPositionToPosition(adjPosition));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int headerCount = getHeadersCount() * mNumColumns;
		if (position < headerCount) {
			// Header (negative positions will throw an
			// ArrayIndexOutOfBoundsException)
			View headerViewContainer = headerViewInfos.get(position / mNumColumns).viewContainer;
			if (position % mNumColumns == 0) {
				return headerViewContainer;
			} else {
				// Only show a header in the first column, show an empty
				// filler
				// view the rest
				if (convertView == null) {
					convertView = new View(parent.getContext());
				}
				convertView.setVisibility(View.INVISIBLE);
				// The filler copies the header container's current height, which is 0 before the
				// container has been laid out.
				convertView.setMinimumHeight(headerViewContainer.getHeight());
				return convertView;
			}
		}

		// Adapter
		final int adjPosition = position - headerCount;
		if (sectionAdapter == null) {
			throw new ArrayIndexOutOfBoundsException(position);
		} else {
			// Placeholders and items alike go through getSection with the shifted position.
			return sectionAdapter.getSection(adjPosition, convertView, parent);
		}
	}

}
