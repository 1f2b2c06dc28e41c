package com.norrinia.poppo.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.MainActivity$DialogDelegateEx;
import com.norrinia.poppo.MediaData;
import com.norrinia.poppo.dialog.CustomProgressDialog;

/**
 * Moves each checked item into targetBucket off the main thread and reports the running count to
 * the progress dialog.
 */
public class BottomAlbumFragment$ShowMoveProgressBarAsyncTask extends AsyncTask<Void, Integer, Void> {

	final BottomAlbumFragment fragment;
	Handler handler;
	CustomProgressDialog progressDialog;
	BucketInfo targetBucket;
	int movedCount, totalCount, processedCount = 0;

	Runnable progressUpdater = new ProgressDialogShowTask(this);

	public BottomAlbumFragment$ShowMoveProgressBarAsyncTask(BottomAlbumFragment fragment, CustomProgressDialog pProgress, BucketInfo pTargetBucket) {
		this.fragment = fragment;
		progressDialog = pProgress;
		targetBucket = pTargetBucket;
		// Created in the constructor, so the handler is bound to the thread that builds the task,
		// the main thread when called from startMovePhotos.
		handler = new Handler();
	}

	/**
	 * If the whole move finishes within 0.5 s, onPostExecute removes progressUpdater before it
	 * runs.
	 */
	protected void onPreExecute() {
		movedCount = 0;
		totalCount = fragment.dialogDelegate.getCheckedItemCount();
		progressDialog.progressBar.setMax(totalCount);

		progressDialog.setMessage((new StringBuilder()).append("(0/").append(totalCount).append(")").toString());
		// start progress after 0.5 sec
		handler.postDelayed(progressUpdater, 500);
	}

	protected Void doInBackground(Void params[]) {

		SparseBooleanArray checkedItemPositions = fragment.dialogDelegate.getCheckedItemPositions();
		MediaInfo mediaInfo = null;

		// The array can hold false entries for unchecked positions, and only true entries are
		// processed.
		for (int i = 0; i < checkedItemPositions.size(); i++) {
			if (checkedItemPositions.valueAt(i)) {
				// processedCount counts every checked item, including those already in the target,
				// while movedCount counts only actual moves. For example, with 5 checked and 2
				// already in the target, the bar maximum is 5, it ends at 3, and the final message
				// reports 5.
				processedCount++;
				mediaInfo = fragment.dialogDelegate.getItemAtPosition(checkedItemPositions.keyAt(i));
				BucketInfo parentBucket = MediaData.getBucket(mediaInfo.bucket_id);
				// The parent folder is the path up to the last slash, so "/a/b/c.jpg" gives
				// "/a/b". It is compared with the target path exactly.
				String parentPath = mediaInfo.path.substring(0, mediaInfo.path.lastIndexOf("/"));
				if (!parentPath.equals(targetBucket.path)) {
					fragment.mainActivity.movePhotoWithCache(targetBucket, mediaInfo);
					// delete the source album once its last photo has been moved
					if (parentBucket != null && (parentBucket.list == null || parentBucket.list.size() <= 1))
						LocalUtil.deleteAlbumWithLockScreen(fragment.mainActivity, parentBucket);
					movedCount += 1;
					publishProgress(new Integer[] { Integer.valueOf(movedCount) });
				}
			}
		}

		// onMove runs on this background thread, and only for delegates that implement the
		// extended interface.
		if (fragment.dialogDelegate instanceof MainActivity$DialogDelegateEx)
			((MainActivity$DialogDelegateEx) fragment.dialogDelegate).onMove();
		return null;
	}

	protected void onProgressUpdate(Integer updates[]) {
		progressDialog.setMessage((new StringBuilder()).append("(").append(updates[0]).append("/").append(totalCount).append(")").toString());
		progressDialog.progressBar.setProgress(updates[0].intValue());
	}

	protected void onPostExecute(Void result) {
		handler.removeCallbacks(progressUpdater);
		progressDialog.dismiss();

		String format = fragment.getResources().getString(2131230810);
		String message = String.format(format, new Object[] { Integer.valueOf(processedCount), targetBucket.name });
		fragment.mainActivity.showConfirmDialog(message);

		fragment.dialogDelegate.onFinishAction();
		fragment.refreshAlbumList(targetBucket);
	}

}
