/*
 * Opens a tapped search result. The grid position is mapped past section headers to an item index,
 * and the item becomes the activity's current media. Videos then play from a file URI, while
 * images zoom from their thumbnail.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;

class PhotoSearchItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoSearchFragment fragment;

    PhotoSearchItemClickListener(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        int itemPosition = fragment.resultAdapter.sectionedPositionToPosition(position);
        MediaInfo info = (MediaInfo) fragment.resultAdapter.getItem(itemPosition);
        MainActivity.currentMediaInfo = info;

        // Video is tested first, by two checks, so an item matching either check never reaches the
        // image branch.
        if (info.isVideo() || Util.isVideo(info)) {
            String uriStr = "file://" + info.path;
            LocalUtil.playVideo(fragment.mainActivity, uriStr);
        } else if (info.isImage()) {
            fragment.zoomFromThumb(v, itemPosition);
        }

    }

}
