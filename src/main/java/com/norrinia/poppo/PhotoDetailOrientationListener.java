/*
 * Locks the activity to the orientation it is told about and sets the bottom bar's bottom padding
 * to suit.
 */
package com.norrinia.poppo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class PhotoDetailOrientationListener implements MainActivity.OrientationEventDelegate {

    final PhotoDetailPagertFragment fragment;

    PhotoDetailOrientationListener(PhotoDetailPagertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fragment.bottomBar.setPadding(0, 0, 0, 0);
        } else {
            fragment.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (MainActivity.mHasNavigationBar) {
                fragment.bottomBar.setPadding(0, 0, 0, MainActivity.mSystemNavigationHeight);
            } else {
                fragment.bottomBar.setPadding(0, 0, 0, 0);
            }
        }
    }

}
