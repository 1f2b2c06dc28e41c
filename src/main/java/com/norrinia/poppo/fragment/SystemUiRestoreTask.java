/*
 * Runnable posted after a move is confirmed that hides the system UI again, reaching the main
 * activity through the confirm listener's dialog and album fragment.
 */
package com.norrinia.poppo.fragment;

class SystemUiRestoreTask implements Runnable {
	final MoveDialogConfirmListener confirmListener;
	SystemUiRestoreTask(MoveDialogConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void run() {
		confirmListener.moveDialogFragment.albumFragment.mainActivity.setSystemUIShow(false);
	}
}
