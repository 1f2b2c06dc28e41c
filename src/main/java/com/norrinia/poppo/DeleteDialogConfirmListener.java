/*
 * Handles the delete dialog's confirm button. It deletes the checked media through MediaHelper,
 * evicts each successfully deleted item from MainActivity's memory cache, calls onDelete when the
 * delegate is a DialogDelegateEx, and dismisses the dialog. With two or more items checked, it
 * walks the checked positions and then shows a confirm dialog with the deleted count. Otherwise it
 * deletes the single checked item. Both paths end with the delegate's onFinishAction and a refresh
 * of the activity's bottom fragment.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

class DeleteDialogConfirmListener implements View.OnClickListener {
    final DeleteDialogFragment fragment;

    DeleteDialogConfirmListener(DeleteDialogFragment dialogFragment) {
        fragment= dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Two or more checked items take the batch path; any other count reads the single checked
        // item.
        if (fragment.delegate.getCheckedItemCount() > 1) {
            SparseBooleanArray checkedPositionList = fragment.delegate.getCheckedItemPositions();
            int deletePhotoCount = 0;
            for (int i = 0; i < checkedPositionList.size(); i++) {
                LogU.d("MainActivity", "check(i): " + checkedPositionList.keyAt(i) + " / " + checkedPositionList.valueAt(i));
                // The checked-positions array can hold positions whose value is false, so only
                // true entries are deleted.
                if (checkedPositionList.valueAt(i) == true) {
                    MediaInfo info = fragment.delegate.getItemAtPosition(checkedPositionList.keyAt(i));
                    // As on the single-item path, only a delete that returns 1 evicts the cache
                    // and is counted.
                    if (MediaHelper.delete(fragment.getActivity(), info) == 1) {
                        MainActivity.removeFromMemCache(String.valueOf(info.id));
                        ++deletePhotoCount;
                    }
                }
            }

            // On the batch path onDelete runs once after the loop, even when no delete returned 1.
            if (fragment.delegate instanceof MainActivity.DialogDelegateEx) {
                ((MainActivity.DialogDelegateEx) fragment.delegate).onDelete();
            }

            LogU.d("MainActivity", "mGridView.getCheckedItemCount(): " + fragment.delegate.getCheckedItemCount());

            fragment.dismiss();

            // Example: three checked items, of which two return 1, put 2 into the formatted
            // message; a count of 0 shows the other message instead.
            if (deletePhotoCount > 0) {
                String msg = String.format(fragment.getResources().getString(R.string.confirm_dialog_message_photo_delete), deletePhotoCount);
                ((MainActivity) fragment.activityRef.get()).showConfirmDialog(msg);
            } else {
                ((MainActivity) fragment.activityRef.get()).showConfirmDialog(fragment.getResources().getString(R.string.confirm_dialog_message_only_video_delete));
            }
        }
        else {
            MediaInfo info = fragment.delegate.getCheckedItem();
            LogU.d("MainActivity", "info: " + info.toString());
            if (MediaHelper.delete((Context) fragment.activityRef.get(), info) == 1) {
                MainActivity.removeFromMemCache(String.valueOf(info.id));
                if (fragment.delegate instanceof MainActivity.DialogDelegateEx) {
                    ((MainActivity.DialogDelegateEx) fragment.delegate).onDelete();
                }
            }

            fragment.dismiss();
        }

        // Reached on both paths, after the dialog has been dismissed.
        fragment.delegate.onFinishAction();

        ((MainActivity) fragment.activityRef.get()).refreshBottomFragment();
    }
}
