/*
 * Shows a single-choice dialog of sliding intervals when the interval row is tapped, but only
 * while the lock screen switch is on. SlidingIntervalSelectListener handles the pick and also
 * updates intervalView.
 */
package com.norrinia.poppo.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

class SlidingIntervalClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    private final TextView intervalView;

    SlidingIntervalClickListener(SettingsFragment fragment, TextView intervalView) {
        this.fragment = fragment;
        this.intervalView = intervalView;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mLockSwitch.isChecked()) {
            // The stored interval is compared as text with each value string. For example, a
            // stored 10 preselects the entry "10"; when no entry matches, the first entry stays
            // preselected.
            int selectedPosition = 0;
            int interval = SettingPreference.getLockScreenSlidingInterval(fragment.getActivity());
            String[] intervals = fragment.getResources().getStringArray(R.array.sliding_intervals_values);

            for (int i = 0; i < intervals.length; i++) {
                if (intervals[i].equals(String.valueOf(interval))) {
                    selectedPosition = i;
                    break;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setInverseBackgroundForced(true);
            // The value strings also serve as the labels shown in the list.
            builder.setSingleChoiceItems(intervals, selectedPosition,
                                         new SlidingIntervalSelectListener(this, intervals, intervalView))
                    .setNegativeButton(fragment.getResources().getString(R.string.cancel),
                                       new DialogCancelListener(this));
            builder.show();
        }
    }

}
