/*
 * Confirm handler for the album delete dialog. It walks the grid's checked positions, and for each
 * one it evicts every media id of that bucket from MainActivity's memory cache, then deletes the
 * album through LocalUtil.deleteAlbumWithLockScreen. Afterwards it ends the selection action mode
 * if one is open, dismisses the dialog and asks the photo tab delegate to reload data.
 */
package com.norrinia.poppo;

import android.util.SparseBooleanArray;
import android.view.View;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;

class DeleteConfirmClickListener implements View.OnClickListener {
	final PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment;

	DeleteConfirmClickListener(PhotoTabAlbumFragment.DeleteDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(View v) {
		SparseBooleanArray checkedPositions = dialogFragment.albumFragment.gridView
				.getCheckedItemPositions();
		int selectCount = 0;
		// The sparse array can also hold positions mapped to false, so only true entries are
		// counted and deleted.
		for (int i = 0; i < checkedPositions.size(); i++) {
			LogU.d("PhotoTabAlbumFragment", "check(i): " + checkedPositions.keyAt(i) + " / "
					+ checkedPositions.valueAt(i));
			if (checkedPositions.valueAt(i)) {
				selectCount++;
				BucketInfo bucket = (BucketInfo) dialogFragment.albumFragment.gridView
						.getItemAtPosition(checkedPositions.keyAt(i));
				for (int j = 0; j < bucket.list.size(); j++) {
					MainActivity
							.removeFromMemCache(String.valueOf(((MediaInfo) bucket.list
									.get(j)).id));
				}
				LocalUtil.deleteAlbumWithLockScreen(
						dialogFragment.albumFragment.mActivity, bucket);
			}
		}

		// The action mode may already be gone, so finish is called only when one is still stored.
		if (dialogFragment.albumFragment.actionMode != null) {
			dialogFragment.albumFragment.actionMode.finish();
		}
		dialogFragment.dismiss();
		dialogFragment.albumFragment.mPhotoTabFragmentDelegate
				.requestReloadData();

	}
}
