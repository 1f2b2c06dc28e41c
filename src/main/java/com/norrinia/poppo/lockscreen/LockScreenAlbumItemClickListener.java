/*
 * Passes the tapped row's position to the fragment, which indexes its bucket list in the same
 * order the rows were filled.
 */
package com.norrinia.poppo.lockscreen;

import android.view.View;
import android.widget.AdapterView;

class LockScreenAlbumItemClickListener implements AdapterView.OnItemClickListener {
	final LockScreenAlbumListFragment fragment;

	LockScreenAlbumItemClickListener(LockScreenAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.selectAlbum(position);
	}
}
