/*
 * Switch-based counterpart for SettingsFragment. Each toggle saves the lock-screen flag and starts
 * or stops the lock-screen service. It also sets two dependent view groups to full opacity when
 * on, or dims them to 40% when off.
 */
package com.norrinia.poppo.setting;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.util.SettingPreference;

class LockScreenSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsFragment fragment;
    private final ViewGroup dependentGroup;
    private final ViewGroup dependentGroupExtra;

    LockScreenSwitchListener(SettingsFragment fragment, ViewGroup dependentGroup, ViewGroup dependentGroupExtra) {
        this.fragment = fragment;
        this.dependentGroup = dependentGroup;
        this.dependentGroupExtra = dependentGroupExtra;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Set Preference
        SettingPreference.setLockScreenOnOff(this.fragment.getActivity(), isChecked);

        // Control Service
        if (isChecked) {
            LocalUtil.startLockScreenService(this.fragment.mActivity);
            dependentGroup.setAlpha(1);
            dependentGroupExtra.setAlpha(1);
        } else {
            LocalUtil.stopLockScreenService(this.fragment.mActivity);
            // Alpha only changes how the groups look; their children still receive touches.
            dependentGroup.setAlpha(0.4f);
            dependentGroupExtra.setAlpha(0.4f);
        }
    }
}
