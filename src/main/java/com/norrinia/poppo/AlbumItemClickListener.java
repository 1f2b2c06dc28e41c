/*
 * Handles a tap on an album grid cell. It reads the tapped BucketInfo from the album fragment's
 * bucket adapter, and opens that album only when the bucket's list holds at least one item.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.BucketInfo;

class AlbumItemClickListener implements
		AdapterView.OnItemClickListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumItemClickListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, final View v,
			int position, long id) {
		BucketInfo info = (BucketInfo) albumFragment.bucketAdapter
				.getItem(position);
		LogU.d("PhotoTabAlbumFragment", "info.list.size(): " + info.list.size());
		if (info.list.size() <= 0) {
			return;
		}

		albumFragment.openAlbum(position);
	}
}
