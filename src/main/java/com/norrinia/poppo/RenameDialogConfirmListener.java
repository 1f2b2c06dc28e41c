/*
 * Confirms a folder rename. The trimmed text is stored as the owner's bucket name, and the rename
 * runs only if it differs from the current name, ignoring case.
 */
package com.norrinia.poppo;

import android.view.View;

class RenameDialogConfirmListener implements View.OnClickListener {

    final PhotoTabAlbumContentPagerFragment.RenameDialogFragment fragment;

    RenameDialogConfirmListener(PhotoTabAlbumContentPagerFragment.RenameDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mOwner.bucketName = fragment.mNameEdit.getText().toString()
                .trim();
        RenameFolderTask renameTask = new RenameFolderTask(fragment.mOwner, fragment.mOwner.mActivity,
                fragment.mBucketInfo, fragment.mOwner.bucketName);

        // For example, "Trip " against "trip" trims to "Trip" and matches, so the error shows and
        // the dialog stays open; bucketName still holds the entered text.
        if (fragment.mBucketInfo.name.equalsIgnoreCase(fragment.mOwner.bucketName)) {
            fragment.mErrorText.setVisibility(View.VISIBLE);
            fragment.mNameEdit.requestFocus();
        } else {
            fragment.dismiss();
            renameTask.execute();
        }

    }

}
