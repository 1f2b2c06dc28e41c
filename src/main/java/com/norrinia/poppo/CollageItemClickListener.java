/*
 * Opens the zoomed photo viewer from a tapped collage cell.
 */
package com.norrinia.poppo;

import android.view.View;

import com.norrinia.collagelistview.CollageItem;

class CollageItemClickListener implements View.OnClickListener {
	final PhotoTabMomentContentFragment.SampleCollageAdapter adapter;

	private final CollageItem item;

	CollageItemClickListener(PhotoTabMomentContentFragment.SampleCollageAdapter adapter, CollageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		LogU.d("PhotoTabMomentContentFragment", "item.position: " + item.position
				+ " / v.getTag(): " + v.getTag());
		// The photo index is the item's position plus the offset stored as the view's Integer tag.
		// For example, position 6 and tag 2 select photo 8. A missing tag throws on unboxing.
		int selection = item.position + (Integer) v.getTag();

		// The moment content fragment supplies the activity, its child fragment manager and the
		// moment's media list, and it is also passed as the last argument.
		LocalUtil.zoomFromThumb(adapter.owner.activity, adapter.owner
				.getChildFragmentManager(), 2131493057,
				2131492961, v, selection, adapter.owner.momentInfo.list,
				adapter.owner);
	}
}
