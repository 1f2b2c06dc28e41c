/*
 * Shows PhotoLoadTask's progress dialog when the delayed post from onPreExecute fires.
 */
package com.norrinia.poppo;

class ShowProgressRunnable implements Runnable {
	final PhotoLoadTask owner;

	ShowProgressRunnable(PhotoLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressDialog.show();
	}
}
