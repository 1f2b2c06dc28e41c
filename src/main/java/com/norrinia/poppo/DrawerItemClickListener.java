/*
 * Records the tapped drawer position and closes the drawer; MainDrawerToggle switches to that item
 * later, when the drawer has closed.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    DrawerItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.mSelectedDrawerPosition = position;
        activity.mDrawerLayout.closeDrawers();
    }
}
