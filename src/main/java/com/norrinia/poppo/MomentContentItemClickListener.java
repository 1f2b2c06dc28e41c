/*
 * Item click listener for PhotoTabMomentContentFragment's list that holds its fragment and does
 * nothing when a row is tapped.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click listener on the moment list; taps have no effect here.
 */
class MomentContentItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Given at construction and never replaced.
	 */
	final PhotoTabMomentContentFragment fragment;

	MomentContentItemClickListener(PhotoTabMomentContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, final int position,
			long id) {
	}
}
