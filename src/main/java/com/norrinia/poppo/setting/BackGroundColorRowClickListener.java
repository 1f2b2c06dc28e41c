/*
 * Clicking the background-colour row asks the settings fragment to open the colour screen.
 */
package com.norrinia.poppo.setting;

import android.view.View;

class BackGroundColorRowClickListener implements View.OnClickListener {
	final SettingsFragment fragment;

	BackGroundColorRowClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openBackgroundColorScreen();
	}
}
