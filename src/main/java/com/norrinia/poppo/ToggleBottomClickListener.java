package com.norrinia.poppo;

import android.view.View;

class ToggleBottomClickListener implements View.OnClickListener {
	final PhotoDetailPagertFragment fragment;

	ToggleBottomClickListener(PhotoDetailPagertFragment detailFragment) {
		this.fragment = detailFragment;
	}

	@Override
	public void onClick(View view) {
		// Hides the action bar, then shows the bottom fragment together with system UI.
		fragment.hideActionBar();
		((MainActivity) fragment.mActivity).showBottomFragmentWithSystemUI(fragment, true);
	}
}
