/*
 * Loads media data off the UI thread for the photo tab and shows a progress dialog only when
 * loading is slow. onPreExecute builds the dialog and schedules ShowProgressRunnable on the
 * fragment's handler, and doInBackground runs MediaData.init. onPostExecute cancels the pending
 * show, hides the dialog, hands the new list to the current pager page and refreshes the
 * activity's bottom fragment.
 */
package com.norrinia.poppo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

class PhotoLoadTask extends AsyncTask<Void, Void, Void> {
	final PhotoTabFragment fragment;
	ProgressDialog progressDialog = null;
	long startTime;
	Runnable showDialogRunnable = new ShowProgressRunnable(this);

	PhotoLoadTask(PhotoTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		progressDialog = new ProgressDialog(fragment.activity,
				AlertDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(fragment.activity.getResources().getString(
				R.string.load_progress));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		// show the progress dialog only if loading takes longer than 700 ms
		fragment.handler.postDelayed(showDialogRunnable, 700);

	}

	@Override
	protected Void doInBackground(Void... args) {
		LogU.v("PhotoTabFragment", "[doInBackground]");
		MediaData.init(fragment.activity, fragment);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		LogU.v("PhotoTabFragment", "[onPostExecute]");

		// Removing the callback first means a load finishing under 700 ms never shows the dialog.
		// The hide call covers a dialog that already appeared.
		fragment.handler.removeCallbacks(showDialogRunnable);
		progressDialog.hide();
		Fragment currentPage = fragment.adapter.getCurrentPrimaryItem();
		// Only the visible page is refreshed here. Other pages receive the list when they are
		// selected, through PhotoPageChangeListener.
		if (currentPage != null) {
			((PhotoTabFragment.ViewPagerChildDelegate) currentPage).onDataSetChanged(MediaData
					.getMediaInfoList());
		}

		fragment.activity.refreshBottomFragment();
	}
}
