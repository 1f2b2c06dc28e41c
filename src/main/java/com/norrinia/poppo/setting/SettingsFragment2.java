/*
 * Preference-XML version of the settings screen. It inflates R.xml.settings, wires change
 * listeners on the lock screen switch and the sliding interval list, and fills in summaries from
 * SettingPreference. The album and interval entries start enabled only when the lock screen is on.
 * Taps on preferences that name the color fragment or the album-list fragment are caught in
 * onPreferenceTreeClick, and all other taps go to the default handling. The view is padded at the
 * top so the list starts below the action bar.
 */
package com.norrinia.poppo.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

import java.io.File;

@SuppressLint("NewApi")
public class SettingsFragment2 extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "SettingsFragment";

    MainActivity mActivity;
    public TextView mActionBarTitle;

    private SettingPreference mPreference;
    PreferenceScreen mAlbumPref;
    ListPreference mSlidingIntervalPref;

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean handled = false;

        // Preferences are matched by the fragment class name given in the XML. A match is marked
        // handled so the default handling does not also run.
        if (preference.getFragment() != null) {
            if (preference
                    .getFragment()
                    .equals("com.norrinia.poppo.setting.BackGroundColorFragment")) {
                openBackgroundColorScreen();
                handled = true;
            } else if (preference.getFragment().equals(
                    "com.norrinia.poppo.lockscreen.LockScreenAlbumListFragment")) {
                openAlbumListScreen();
                handled = true;
            }
        }

        if (!handled) {
            handled = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return handled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast requires the host to be MainActivity, otherwise attaching throws
        // ClassCastException.
        mActivity = (MainActivity) activity;
        mPreference = new SettingPreference(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The top padding is the action bar height plus the navigation_bar_height dimension; for
        // example, 56 and 48 pixels give 104.
        int padding = LocalUtil.getActionBarHeight(mActivity)
                + getResources().getDimensionPixelSize(
                        R.dimen.navigation_bar_height);
        view.setPadding(0, padding, 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        android.content.SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mActivity);
        // The listener is registered on the default shared preferences before the preferences are
        // added from XML.
        prefs.registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(R.xml.settings);

        // These keys must match R.xml.settings, and the casts require the matching preference
        // types there, otherwise ClassCastException is thrown.
        SwitchPreference lockPref = (SwitchPreference) findPreference("LOCK_SCREEN_ON_OFF");
        lockPref.setOnPreferenceChangeListener(new LockScreenPreferenceListener(
                this));

        mAlbumPref = (PreferenceScreen) findPreference("LOCK_SCREEN_ALBUM");
        String albumPath = SettingPreference.getLockScreenAlbum(mActivity);
        File file = new File(albumPath);
        // The summary is the last path segment of the stored album path.
        mAlbumPref.setSummary(file.getName());

        int interval = SettingPreference.getLockScreenSlidingInterval(mActivity);
        // Builds, for example, "5 " followed by the seconds label, the same text the row-based
        // settings screen shows.
        String subtitle = new StringBuilder().append(interval)
                .append(" " + getResources().getString(R.string.sliding_interval_second))
                .toString();

        mSlidingIntervalPref = (ListPreference) findPreference("LOCK_SCREEN_SLIDING_INTERVAL");
        mSlidingIntervalPref.setOnPreferenceChangeListener(new SlidingIntervalPreferenceListener(this));
        mSlidingIntervalPref.setSummary(subtitle);

        // The enabled state follows the stored on/off value at creation only.
        if (SettingPreference.getLockScreenOnOff(mActivity)) {
            mAlbumPref.setEnabled(true);
            mSlidingIntervalPref.setEnabled(true);
        } else {
            mAlbumPref.setEnabled(false);
            mSlidingIntervalPref.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the lock screen service again on each resume while the feature is on.
        if (SettingPreference.getLockScreenOnOff(mActivity)) {
            LocalUtil.startLockScreenService(mActivity);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void openBackgroundColorScreen() {
    }

    private void openAlbumListScreen() {
    }

}
