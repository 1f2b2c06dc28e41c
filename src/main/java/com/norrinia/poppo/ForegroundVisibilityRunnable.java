package com.norrinia.poppo;

import com.norrinia.poppo.lib.view.photoview.PhotoView;

class ForegroundVisibilityRunnable implements Runnable {
	
	final PhotoDragScaleListener controller;

	private final PhotoView photoView;

	ForegroundVisibilityRunnable(PhotoDragScaleListener controller, PhotoView photoView) {
		this.controller = controller;
		this.photoView = photoView;
	}
	
	@Override
	public void run() {
		// Reads foregroundVisible when run, not when posted, so the latest value applies.
		photoView.setForegroundVisible(controller.foregroundVisible);
	}

}
