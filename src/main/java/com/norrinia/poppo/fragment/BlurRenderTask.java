/*
 * Runnable that re-renders the blur on a fragment, and skips the work when the fragment has been
 * collected or is not visible.
 */
package com.norrinia.poppo.fragment;

import java.lang.ref.WeakReference;

class BlurRenderTask implements Runnable {
	/**
	 * A weak reference, so a pending task does not keep the fragment reachable.
	 */
	WeakReference blurFragmentRef;

	public BlurRenderTask(BlurBaseFragment fragment) {
		blurFragmentRef = new WeakReference(fragment);
	}
	@Override
	public void run() {
		BlurBaseFragment fragment = (BlurBaseFragment) blurFragmentRef.get();
		if(fragment != null && fragment.isVisible()){
			fragment.renderBlur();
		}
	}
}
