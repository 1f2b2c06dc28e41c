/*
 * Handles a pick in the sliding interval dialog: it stores the chosen value, writes it into the
 * interval row and closes the dialog.
 */
package com.norrinia.poppo.setting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

class SlidingIntervalSelectListener implements DialogInterface.OnClickListener {
    final SlidingIntervalClickListener clickListener;
    private final String[] intervals;
    private final TextView intervalView;

    SlidingIntervalSelectListener(SlidingIntervalClickListener clickListener,
            String[] intervals, TextView intervalView) {
        this.clickListener = clickListener;
        this.intervals = intervals;
        this.intervalView = intervalView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String interval = intervals[which];
        // Integer.valueOf requires the entry to be a decimal integer string, otherwise it throws
        // NumberFormatException.
        SettingPreference.setLockScreenSlidingInterval(clickListener.fragment.getActivity(), Integer.valueOf(interval));
        // The row text is built from the value read back from the preferences; for example, a
        // stored 5 shows "5 " followed by the seconds label.
        int storedInterval = SettingPreference.getLockScreenSlidingInterval(clickListener.fragment.getActivity());
        String summary = new StringBuilder().append(storedInterval).append(" ").append(clickListener.fragment.getResources().getString(R.string.sliding_interval_second)).toString();
        intervalView.setText(summary);
        dialog.dismiss();
    }
}
