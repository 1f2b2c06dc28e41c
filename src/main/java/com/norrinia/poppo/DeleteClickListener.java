package com.norrinia.poppo;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final PhotoDetailPagertFragment fragment;

	DeleteClickListener(PhotoDetailPagertFragment photoDetailPagertFragment) {
		this.fragment = photoDetailPagertFragment;
	}

	@Override
	public void onClick(View v) {
		// The action bar is hidden before the delete confirmation dialog opens.
		fragment.hideActionBar();
		((MainActivity) fragment.mActivity).showDeleteDialog(fragment);
	}
}
