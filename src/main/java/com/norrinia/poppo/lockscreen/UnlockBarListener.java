/*
 * Lets the user unlock only by dragging the bar all the way to its end.
 */
package com.norrinia.poppo.lockscreen;

import android.widget.SeekBar;

/**
 * Releasing the bar at its end unlocks; released anywhere else, it springs back to the start.
 */
class UnlockBarListener implements SeekBar.OnSeekBarChangeListener {
	final LockScreenActivity activity;

	UnlockBarListener(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// With a max of 100, a release at 100 finishes the activity, and a release at 99 resets
		// the bar to 0.
		if (seekBar.getProgress() == seekBar.getMax()) {
			activity.finish();
		} else {
			seekBar.setProgress(0);
		}
	}
}
