/*
 * Renames a media folder in the background behind a progress dialog. The dialog is built in the
 * constructor and shown in onPreExecute, and doInBackground calls MediaHelper.renameFolder.
 * onPostExecute sets the fragment's mSelectByName flag, requests a data reload from the parent
 * handler and dismisses the dialog.
 */
package com.norrinia.poppo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;

class RenameFolderTask extends AsyncTask<Void, Void, Void> {
	final PhotoTabAlbumContentPagerFragment fragment;
	Context context;
	ProgressDialog progressDialog = null;
	String newName;
	BucketInfo bucket;

	public RenameFolderTask(PhotoTabAlbumContentPagerFragment fragment,
			Context context, BucketInfo bucket, String newName) {
		this.fragment = fragment;
		this.context = context;
		this.newName = newName;
		this.bucket = bucket;

		// The dialog is built from the fragment's activity, while the rename itself uses the
		// separate context argument.
		progressDialog = new ProgressDialog(fragment.mActivity);
		progressDialog.setMessage(fragment.mActivity.getResources().getString(
				R.string.doing_rename));
		progressDialog.setIndeterminate(true);
		// Because the dialog is cancelable, the user can dismiss it while the rename continues in
		// the background.
		progressDialog.setCancelable(true);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... args) {
		MediaHelper.renameFolder(context, bucket, newName);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		fragment.mSelectByName = true;
		fragment.mParentHandler.requestReloadData();
		progressDialog.dismiss();
	}
}
