package com.norrinia.poppo;

import android.app.ActionBar;

import com.norrinia.media.MediaInfo;

class PhotoDetailDelegate implements PhotoDetailPagerAdapter.DetailViewDelegate {
	final PhotoDetailPagertFragment fragment;

	PhotoDetailDelegate(PhotoDetailPagertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void hideActionBar() {
		fragment.hideActionBar();
	}

	@Override
	public void handleTapAction() {
		final ActionBar actionBar = fragment.mActivity.getActionBar();
		// A visible bottom fragment is dismissed first. Only when it is hidden does a tap toggle
		// the action bar.
		if (!((MainActivity)fragment.mActivity).isBottomFragmentHidden()) {
			((MainActivity)fragment.mActivity).showBottomFragmentWithSystemUI(fragment, false);
		} else if (actionBar.isShowing()) {
			fragment.hideActionBar();
		} else {
			fragment.showActionBar(true);
		}
	}

	@Override
	public void moveToTrash(int currentPosition) {
		// The item is read before removal. After removal, the same index points at the following
		// item, which updateTitle then shows.
		final MediaInfo item = fragment.adapter.getItem(currentPosition);
		TrashManager.getInstance(fragment.getActivity()).moveTo(item);
		fragment.adapter.removeItem(currentPosition);
		fragment.viewPager.destroyDrawingCache();
		fragment.updateTitle(currentPosition);
	}
}
