/*
 * Opens the lock screen album list when the album row is tapped, but only while the lock screen
 * switch is on.
 */
package com.norrinia.poppo.setting;

import android.view.View;

class LockScreenAlbumClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LockScreenAlbumClickListener(
        SettingsFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mLockSwitch.isChecked()) {
            fragment.openAlbumListScreen();
        }
    }
}
