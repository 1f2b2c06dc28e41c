/*
 * Global layout listener that asks the blur fragment to schedule a blur update, through the static
 * scheduleBlurUpdate helper, each time the view tree lays out.
 */
package com.norrinia.poppo.fragment;

import android.view.ViewTreeObserver;

class BlurGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BlurBaseFragment blurFragment;
	BlurGlobalLayoutListener(BlurBaseFragment fragment) {
		this.blurFragment = fragment;
	}
	@Override
	public void onGlobalLayout() {
		BlurBaseFragment.scheduleBlurUpdate(blurFragment);
	}
}
