package com.norrinia.poppo;

import android.view.ViewTreeObserver;

class BlurGridDrawListener implements ViewTreeObserver.OnDrawListener {

	final BlurGridView blurGridView;

	BlurGridDrawListener(BlurGridView blurGridView) {
		this.blurGridView = blurGridView;
	}

	@Override
	public void onDraw() {
		// Only logs each draw pass of the grid.
		LogU.d("BlurGridView", "onDraw");
	}

}
