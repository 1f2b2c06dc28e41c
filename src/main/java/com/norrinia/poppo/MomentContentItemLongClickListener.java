/*
 * Long-press listener for the moment list that looks up the pressed row in the fragment's adapter
 * and then declines the press.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

import com.norrinia.media.MediaInfo;

/**
 * Never consumes a long press. Returning false lets the normal click handling follow.
 */
class MomentContentItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PhotoTabMomentContentFragment fragment;

	MomentContentItemLongClickListener(PhotoTabMomentContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// The position indexes the fragment's adapter, and the cast expects that adapter to hold
		// MediaInfo items.
		MediaInfo media = (MediaInfo) fragment.adapter.getItem(position);

		return false;
	}
}
