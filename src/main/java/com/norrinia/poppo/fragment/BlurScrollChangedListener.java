/*
 * Scroll listener that asks the blur fragment to schedule a blur update, through the static
 * scheduleBlurUpdate helper, on every scroll change in the view tree.
 */
package com.norrinia.poppo.fragment;

import android.view.ViewTreeObserver;

class BlurScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
	final BlurBaseFragment blurFragment;
	BlurScrollChangedListener(BlurBaseFragment fragment) {
		this.blurFragment = fragment;
	}
	@Override
	public void onScrollChanged() {
		BlurBaseFragment.scheduleBlurUpdate(blurFragment);
	}
}
