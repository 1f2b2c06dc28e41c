/*
 * Item click handler for the album list: it logs the tapped bucket's name, selects the row unless
 * it is the first one, and then opens the move dialog for that position.
 */
package com.norrinia.poppo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.BucketInfo;
import com.norrinia.poppo.LogU;

class BucketItemClickListener implements AdapterView.OnItemClickListener {
	final BottomAlbumFragment albumFragment;
	BucketItemClickListener(BottomAlbumFragment fragment) {
		this.albumFragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		LogU.d("BottomAlbumFragment", "[BucketInfo] name: " + ((BucketInfo) albumFragment.mBottomAlbum.getItemAtPosition(position)).name);
		// Position 0 is never marked as selected, but it still reaches showMoveDialog below.
		if(position > 0) {
			BottomAlbumFragment.selectItem(albumFragment, parent, view, position);
		}
		albumFragment.showMoveDialog(position);
	}
}
