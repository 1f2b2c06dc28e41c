package com.norrinia.poppo;

import android.view.View;

import com.norrinia.media.MediaInfo;

class PathActionClickListener implements View.OnClickListener {

	final PhotoDetailPagertFragment fragment;

	PathActionClickListener(PhotoDetailPagertFragment photoDetailPagertFragment) {
		this.fragment = photoDetailPagertFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideActionBar();
		// Shares the path of the item the adapter reports as current.
		final MediaInfo item = fragment.adapter.getItem(fragment.adapter
				.getCurrentPosition());
		fragment.sharePhoto(item.path);
	}
}
