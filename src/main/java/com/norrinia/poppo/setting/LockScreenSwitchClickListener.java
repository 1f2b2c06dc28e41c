/*
 * Makes a tap anywhere on the lock screen row flip the switch, which then notifies its
 * checked-change listener.
 */
package com.norrinia.poppo.setting;

import android.view.View;

class LockScreenSwitchClickListener implements View.OnClickListener{
    final SettingsFragment fragment;
    LockScreenSwitchClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mLockSwitch.toggle();
    }
}
