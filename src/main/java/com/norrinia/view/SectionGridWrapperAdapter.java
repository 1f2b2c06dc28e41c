/*
 * Presents a SectionBaseAdapter to SectionGridView as a list adapter whose positions include
 * section placeholders as well as items. Section positions are answered from the section adapter's
 * mPlaceHolders. Other positions are mapped back with sectionedPositionToPosition before being
 * passed on. Observers are held both locally and by the section adapter, and notifyDataSetChanged
 * here fires only the local set.
 */
package com.norrinia.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class SectionGridWrapperAdapter implements Filterable, WrapperListAdapter {

	private static final String TAG = "SectionGridAdapter";
	protected int numColumns;
	final SectionGridView gridView;
	final SectionBaseAdapter sectionAdapter;
	private final boolean filterable;
	private final DataSetObservable dataSetObservable;

	public SectionGridWrapperAdapter(SectionGridView gridView,
			ListAdapter adapter) {
		this.gridView = gridView;
		this.dataSetObservable = new DataSetObservable();
		// No count passed on yet, so the first one, 1 included, reaches the section adapter.
		this.numColumns = 0;
		// The cast throws ClassCastException for any other adapter type; null passes the cast, and
		// the null checks below handle that case.
		this.sectionAdapter = (SectionBaseAdapter) adapter;
		this.filterable = (adapter instanceof Filterable);
	}

	public void setNumColumns(int numColumns) {

		// Forwards a column count only when it differs from the last one sent, so repeated calls
		// with the same value do nothing.
		if (this.numColumns != numColumns) {
			this.sectionAdapter.setNumColumns(numColumns);
			this.numColumns = numColumns;
		}

	}

	public ListAdapter getWrappedAdapter() {

		return this.sectionAdapter;

	}

	public boolean areAllItemsEnabled() {

		return sectionAdapter == null ? true : sectionAdapter
				.areAllItemsEnabled();

	}

	public void registerDataSetObserver(DataSetObserver observer) {

		this.dataSetObservable.registerObserver(observer);

		// The same observer joins both observables, so it hears changes raised here and also those
		// raised by the section adapter.
		if (sectionAdapter != null)
			sectionAdapter.registerDataSetObserver(observer);

	}

	public void unregisterDataSetObserver(DataSetObserver observer) {

		this.dataSetObservable.unregisterObserver(observer);

		if (sectionAdapter != null)
			sectionAdapter.unregisterDataSetObserver(observer);

	}

	public boolean hasStableIds() {

		return sectionAdapter == null ? false : sectionAdapter.hasStableIds();
	}

	public boolean isEmpty() {

		return sectionAdapter == null || sectionAdapter.isEmpty();

	}

	public Filter getFilter() {

		return this.filterable ? ((Filterable) this.sectionAdapter).getFilter()
				: null;

	}

	public int getCount() {

		// Placeholders add to the item count: 10 items with 3 placeholders give 13 positions.
		return sectionAdapter == null ? 0 : sectionAdapter.getCount()
				+ sectionAdapter.mPlaceHolders.size();

	}

	public int getViewTypeCount() {

		return sectionAdapter == null ? 2 : sectionAdapter.getViewTypeCount() + 2;

	}

	public int getItemViewType(int position) {

		// Unlike getItem, the sectioned position is passed through without mapping.
		return sectionAdapter == null ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : sectionAdapter
				.getItemViewType(position);

	}

	public Object getItem(int position) {

		if (null == this.sectionAdapter)
			throw new ArrayIndexOutOfBoundsException(position);

		Object item = null;

		if (this.sectionAdapter.isSectionPosition(position))
			item = this.sectionAdapter.mPlaceHolders.get(position);
		else
			item = this.sectionAdapter.getItem(this.sectionAdapter
					.sectionedPositionToPosition(position));

		return item;

	}

	public long getItemId(int position) {

		long id = -1;

		if (sectionAdapter == null)
			return id;

		if (this.sectionAdapter.isSectionPosition(position))
			id = Integer.MAX_VALUE
					- this.sectionAdapter.mPlaceHolders.indexOfKey(position);
		else
			id = this.sectionAdapter.getItemId(this.sectionAdapter
					.sectionedPositionToPosition(position));

		return id;

	}

	public boolean isEnabled(int position) {

		if (null == this.sectionAdapter)
			throw new ArrayIndexOutOfBoundsException(position);

		// Section positions are never enabled; items take the enabled state of their mapped
		// position.
		return this.sectionAdapter.isSectionPosition(position)?false:
			this.sectionAdapter.isEnabled(this.sectionAdapter.sectionedPositionToPosition(position));

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == this.sectionAdapter)
			throw new ArrayIndexOutOfBoundsException(position);

		// getSection is given the sectioned position unmapped.
		return this.sectionAdapter.getSection(position, convertView, parent);

	}

	public void notifyDataSetChanged() {

		this.dataSetObservable.notifyChanged();

	}

}
