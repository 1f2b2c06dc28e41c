/*
 * Each run calls showNextPhoto, which posts this runnable again.
 */
package com.norrinia.poppo.lockscreen;

class SlideRunnable implements Runnable {
	final LockScreenActivity activity;

	SlideRunnable(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showNextPhoto();
	}
}
