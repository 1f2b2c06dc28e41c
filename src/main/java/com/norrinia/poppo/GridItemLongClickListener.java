/*
 * On a long press, records the pressed item index, its view and its media item in the same fields
 * a tap uses, without playing or zooming anything.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.MediaInfo;
import com.norrinia.view.HeaderSectionGridView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhotoTabThreeScaleFragment fragment;

    GridItemLongClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // pendingState stores the item index with the header row and section headers removed.
        this.fragment.pendingState = HeaderSectionGridView.getItemPositon(this.fragment.gridView, this.fragment.sectionAdapter, position);
        LogU.d("rrr", "selectedItemPos: " + this.fragment.pendingState);
        this.fragment.emptyView = view;
        MediaInfo mediaInfo = (MediaInfo) this.fragment.sectionAdapter.getItem(this.fragment.pendingState);
        LogU.d("PhotoTabThreeScaleFragment", "info.ori: " + mediaInfo.ori);
        MainActivity.currentMediaInfo = mediaInfo;
        // Returning false leaves the long press unhandled, so the grid's default long-click
        // behaviour still runs.
        return false;
    }
}
