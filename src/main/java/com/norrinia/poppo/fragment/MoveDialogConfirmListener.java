/*
 * Confirm handler for the move dialog: it resolves the target album, dismisses the dialog, and
 * then moves either all checked photos or the single checked one. The dialog's mode doubles as the
 * album list position, and mode 0 builds the target album from the title field. For a single photo
 * it also deletes the old album when this photo was its last entry, lets the delegate finish the
 * action, and closes the bottom fragment.
 */
package com.norrinia.poppo.fragment;

import android.os.Handler;
import android.view.View;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.MediaData;
import com.norrinia.util.SysUtil;

import java.io.File;

class MoveDialogConfirmListener implements View.OnClickListener {
	final BottomAlbumFragment.MoveDialogFragment moveDialogFragment;
	MoveDialogConfirmListener(BottomAlbumFragment.MoveDialogFragment fragment) {
		this.moveDialogFragment = fragment;
	}
	@Override
	public void onClick(View v) {
		BucketInfo bucketInfo = (BucketInfo) moveDialogFragment.albumFragment.mBottomAlbum.getItemAtPosition(moveDialogFragment.mode);
		// With an empty title the handler returns with the dialog still open; otherwise the row's
		// entry gets the trimmed name and a path under the system picture folder, and any match
		// the adapter reports is used in its place.
		if(moveDialogFragment.mode == 0) {
			if(moveDialogFragment.titleEdit.getText().length() <= 0) {
				return;
			} else {
				bucketInfo.name = moveDialogFragment.titleEdit.getText().toString().trim();
				bucketInfo.path = SysUtil.getSystemPictureFolder() + File.separator + bucketInfo.name;
				BucketInfo foundInfo = moveDialogFragment.albumFragment.mBottomAlbumAdapter.existBucketInfo(bucketInfo);
				if(foundInfo != null) {
					bucketInfo = foundInfo;
				}
			}
		}
		moveDialogFragment.dismiss();
		// With more than one checked item, the bulk move helper does all the work and the
		// single-photo steps below are skipped.
		if(moveDialogFragment.albumFragment.dialogDelegate.getCheckedItemCount() > 1) {
			BottomAlbumFragment.movePhotosTo(moveDialogFragment.albumFragment, bucketInfo);
		} else {
			MediaInfo foundMediaInfo = moveDialogFragment.albumFragment.dialogDelegate.getCheckedItem();
			BucketInfo oldAlbum = MediaData.getBucket(foundMediaInfo.bucket_id);
			moveDialogFragment.albumFragment.mainActivity.movePhotoWithCache(bucketInfo, foundMediaInfo);
			// oldAlbum was read before the move, so a null list or a size of 0 or 1 means the
			// moved photo was its only entry.
			if(oldAlbum != null && (oldAlbum.list == null || oldAlbum.list.size() <= 1)) {
				LocalUtil.deleteAlbumWithLockScreen(moveDialogFragment.albumFragment.mainActivity, oldAlbum);
			}
			// The extended delegate gets onMove before onFinishAction; any other delegate finishes
			// and then the album list is refreshed for the target album.
			if(moveDialogFragment.albumFragment.dialogDelegate instanceof MainActivity.DialogDelegateEx) {
				((MainActivity.DialogDelegateEx)moveDialogFragment.albumFragment.dialogDelegate).onMove();
				moveDialogFragment.albumFragment.dialogDelegate.onFinishAction();
			} else {
				moveDialogFragment.albumFragment.dialogDelegate.onFinishAction();
				moveDialogFragment.albumFragment.refreshAlbumList(bucketInfo);
			}
			moveDialogFragment.albumFragment.mainActivity.showBottomFragment(null, false);
		}
		
		// hide the system UI again shortly after the move
		new Handler().postDelayed(new SystemUiRestoreTask(this), 500);
	}
}
