package com.norrinia.poppo;

class HideSystemUiRunnable implements Runnable {
	final PhotoDetailPagertFragment fragment;

	HideSystemUiRunnable(PhotoDetailPagertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		((MainActivity) fragment.mActivity).setSystemUIShow(false,
				fragment.bottomBar);

		// System UI and the bottom bar are hidden before the action bar animates out.
		fragment.animateActionBar(false);
	}
}
