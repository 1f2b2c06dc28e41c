/*
 * Opens a tapped album cell. The grid position is mapped to an adapter index, then an image zooms
 * in from its thumbnail and a video is handed to a player as a file URI; any other media does
 * nothing.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.MediaInfo;

class AlbumContentItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoTabAlbumContentFragment fragment;

    AlbumContentItemClickListener(PhotoTabAlbumContentFragment contentFragment) {
        fragment = contentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        LogU.d("PhotoTabAlbumContentFragment", "position: " + position + " / id: " + id);

        // Grid positions count the header cells, so they must be mapped before the adapter is
        // indexed.
        int pos = fragment.mGridView.headeredPositionToPosition(position);
        MediaInfo info = (MediaInfo) fragment.mediaAdapter.getItem(pos);

        if (info.isImage()) {
            LocalUtil.zoomFromThumb(fragment.mainActivity, fragment.getChildFragmentManager(),
                    R.id.container_photo_tab, R.id.container_photo_tab, v, pos, fragment.mediaAdapter.items, fragment);
        } else if (info.isVideo()) {
            String uriStr = "file://" + info.path;
            LocalUtil.playVideo(fragment.getActivity(), uriStr);
        }
    }

}
