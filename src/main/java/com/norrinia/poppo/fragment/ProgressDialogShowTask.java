/*
 * Runnable that shows the progress dialog held by the async task, reading the field when it runs
 * and doing nothing if the field is null then.
 */
package com.norrinia.poppo.fragment;

class ProgressDialogShowTask implements Runnable {
	final BottomAlbumFragment.ShowMoveProgressBarAsyncTask showTask;
	ProgressDialogShowTask(BottomAlbumFragment.ShowMoveProgressBarAsyncTask task) {
		this.showTask = task;
	}
	@Override
	public void run() {
		if(showTask.progressDialog != null) {
			showTask.progressDialog.show();
		}
	}
}
