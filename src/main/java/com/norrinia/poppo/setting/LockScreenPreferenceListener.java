/*
 * Handles a change to the lock-screen preference in SettingsFragment2. It saves the new boolean
 * through SettingPreference, enables or disables the album and sliding-interval preferences to
 * match, and starts or stops the lock-screen service.
 */
package com.norrinia.poppo.setting;

import android.preference.Preference;

import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.util.SettingPreference;

class LockScreenPreferenceListener implements Preference.OnPreferenceChangeListener
{
    final SettingsFragment2 fragment;

    LockScreenPreferenceListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        SettingPreference.setLockScreenOnOff(this.fragment.mActivity, (Boolean) newValue);
        if((Boolean)newValue) {
            this.fragment.mAlbumPref.setEnabled(true);
            this.fragment.mSlidingIntervalPref.setEnabled(true);

            LocalUtil.startLockScreenService(fragment.mActivity);
        }
        else{
            this.fragment.mAlbumPref.setEnabled(false);
            this.fragment.mSlidingIntervalPref.setEnabled(false);

            LocalUtil.stopLockScreenService(fragment.mActivity);
        }
        // Returning true lets the preference framework store the new value as well.
        return true;
    }
}
