/*
 * Handles a tap on a grid cell. It maps the adapter position to an item index, records that index
 * and the tapped view on the fragment, and publishes the media item to MainActivity. Videos are
 * then played through a file URI, and images are zoomed from their thumbnail.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.view.HeaderSectionGridView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoTabThreeScaleFragment fragment;

    GridItemClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itemPosition = HeaderSectionGridView.getItemPositon(this.fragment.gridView, this.fragment.sectionAdapter, position);
        LogU.w("PhotoTabThreeScaleFragment", "[onItemClick] position: " + position + " / itemPosition: " + itemPosition + ", column: " + this.fragment.gridView.getNumColumns() + " / size: " + this.fragment.sectionAdapter.getCount());
        // When the mapped index is negative, no media item is looked up and the view's own click
        // handling runs instead.
        if (itemPosition < 0) {
            LogU.w("PhotoTabThreeScaleFragment", "performClick position:" + position);
            view.performClick();
            return;
        }
        this.fragment.pendingState = itemPosition;
        this.fragment.emptyView = view;
        MediaInfo mediaInfo = (MediaInfo) this.fragment.sectionAdapter.getItem(itemPosition);
        MainActivity.currentMediaInfo = mediaInfo;
        // Video is checked first, by the item's own flag or by the media Util test, so an item
        // that matches both goes to the player rather than the zoom.
        if (mediaInfo.isVideo() || Util.isVideo(mediaInfo)) {
            LocalUtil.playVideo(this.fragment.mActivity, "file://" + mediaInfo.path);
        } else if (mediaInfo.isImage()) {
            this.fragment.zoomFromThumb(view, itemPosition);
        }
    }
}
