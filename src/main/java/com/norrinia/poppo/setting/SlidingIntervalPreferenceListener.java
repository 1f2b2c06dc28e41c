/*
 * Handles a new sliding-interval choice from SettingsFragment2: the value is parsed to an int,
 * saved, and shown as the preference summary followed by the seconds label.
 */
package com.norrinia.poppo.setting;

import android.preference.Preference;

import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

class SlidingIntervalPreferenceListener implements Preference.OnPreferenceChangeListener
{
    final SettingsFragment2 fragment;

    SlidingIntervalPreferenceListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // The preference delivers a String, e.g. "5", which is saved as 5 and summarised as "5"
        // plus the seconds label.
        int interval = Integer.parseInt((String)newValue);
        SettingPreference.setLockScreenSlidingInterval(this.fragment.mActivity, interval);

        String summary = newValue + " " + fragment.getResources().getString(R.string.seconds);
        fragment.mSlidingIntervalPref.setSummary(summary);

        return true;
    }
}
