/*
 * Builds the settings screen by hand from a layout rather than from preference XML. It has a lock
 * screen switch row, an album row showing the last segment of the stored album path, a sliding
 * interval row and a background color row. Each row gets a listener from this package, and the
 * album and interval rows only react, and only look active, while the switch is on. Stored values
 * are read from SettingPreference when the view is created, and each resume starts the lock screen
 * service while the feature is enabled. The two open methods replace the main content frame with a
 * sub-screen.
 */
package com.norrinia.poppo.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.lockscreen.LockScreenAlbumListFragment;
import com.norrinia.poppo.util.SettingPreference;

import java.io.File;

@SuppressLint("NewApi")
public class SettingsFragment extends PreferenceFragment {
    private static final String TAG = "SettingsFragment";

    MainActivity mActivity;
    public TextView mActionBarTitle;

    private SettingPreference mPreference;

    /**
     * The row listeners read this switch to decide whether the album and interval rows respond.
     */
    Switch mLockSwitch;

    @Override
    public void onStart() {
        // The analytics session opened here is closed in onStop.
        FlurryAgent.setUseHttps(true);
        FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(TAG);

        super.onStart();
    }

    @Override
    public void onStop() {
        LogU.v(TAG, "[onStop]");

        FlurryAgent.onEndSession(getActivity());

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
        LogU.v(TAG, "[onCreateView]");

        final View view;

        view = inflater
                .inflate(R.layout.settings_fragment, container, false);

        // set up lock screen
        ViewGroup lockLayout = (ViewGroup) view.findViewById(R.id.setting_lock_layout);
        mLockSwitch = (Switch) lockLayout.findViewById(R.id.setting_lock_switch);
        // The whole row is clickable and toggles the switch, not only the switch itself.
        lockLayout.setOnClickListener(new LockScreenSwitchClickListener(this));

        // set up lock screen album
        ViewGroup albumLayout = (ViewGroup) view.findViewById(R.id.setting_album_layout);
        TextView albumNameTextView = (TextView) albumLayout.findViewById(R.id.setting_album_name_text_view);
        String albumPath = SettingPreference.getLockScreenAlbum(getActivity());
        // Only the last path segment of the stored album path is shown.
        File file = new File(albumPath);
        albumNameTextView.setText(file.getName());
        albumLayout.setOnClickListener(new LockScreenAlbumClickListener(this));

        // set up lock screen sliding interval
        ViewGroup slidingIntervalLayout = (ViewGroup) view.findViewById(R.id.setting_sliding_interval_layout);
        TextView intervalTextView = (TextView) slidingIntervalLayout.findViewById(R.id.setting_sliding_interval_text_view);
        int interval = SettingPreference.getLockScreenSlidingInterval(getActivity());
        // Uses the same format that SlidingIntervalSelectListener writes after a change; for
        // example, 5 becomes "5 " followed by the seconds label.
        String subtitle = interval + " " + getResources().getString(R.string.sliding_interval_second);
        intervalTextView.setText(subtitle);
        slidingIntervalLayout.setOnClickListener(new SlidingIntervalClickListener(this, intervalTextView));
        view.findViewById(R.id.setting_bg_color_layout).setOnClickListener(new BackGroundColorRowClickListener(this));

        // The listener is attached before setChecked, so restoring the stored state also reaches
        // it whenever that changes the switch.
        mLockSwitch.setOnCheckedChangeListener(new LockScreenSwitchListener(this,albumLayout, slidingIntervalLayout));
        mLockSwitch.setChecked(SettingPreference.getLockScreenOnOff(getActivity()));

        // Dims the album and interval rows to 40% opacity when the lock screen is off; this sets
        // only their initial look.
        if (mLockSwitch.isChecked()) {
            albumLayout.setAlpha(1.0f);
            slidingIntervalLayout.setAlpha(1.0f);
        } else {
            albumLayout.setAlpha(0.4f);
            slidingIntervalLayout.setAlpha(0.4f);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogU.d(TAG, "[onResume]");
        super.onResume();
        // Starts the lock screen service again on each resume while the feature is on.
        if (SettingPreference.getLockScreenOnOff(mActivity)) {
            LocalUtil.startLockScreenService(mActivity);
        }
    }

    @Override
    public void onPause() {
        LogU.v(TAG, "[onPause]");
        super.onPause();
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

    /**
     * Clears the platform fragment manager's back stack, then swaps the main content frame for the
     * color screen through the support manager. This transaction is not added to the back stack.
     */
    final void openBackgroundColorScreen() {
        BackGroundColorFragment fragment = new BackGroundColorFragment();

        getActivity().getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, TAG);
        transaction.commit();
    }

    /**
     * Uses the same steps as openBackgroundColorScreen, with the lock screen album list as the new
     * content.
     */
    final void openAlbumListScreen() {
        LockScreenAlbumListFragment fragment = new LockScreenAlbumListFragment();

        getActivity().getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, TAG);
        transaction.commit();
    }

}
