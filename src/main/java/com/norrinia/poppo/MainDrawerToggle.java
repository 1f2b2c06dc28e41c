/*
 * Drawer toggle that keeps MainActivity in step with the navigation drawer. Opening sets the
 * action bar title to the app name, marks the menu open, starts the Ken Burns animation and moves
 * focus to the drawer, saving the view that had focus. Closing stops the animation and applies or
 * re-applies the item chosen while the drawer was open. It then restores the saved focus. Both
 * open and close refresh the options menu.
 */
package com.norrinia.poppo;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norrinia.poppo.view.BlurLActionBarDrawerToggle;
import com.norrinia.poppo.view.DrawerArrowDrawable;

class MainDrawerToggle extends BlurLActionBarDrawerToggle {
    /**
     * View that had focus when the drawer opened; it may be null, and it is refocused on close.
     */
    View focusedView;

    final MainActivity activity;

    public MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout,
                          DrawerArrowDrawable drawerImage, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImage, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        LogU.d("MainActivity", "[onDrawerClosed]");
        super.onDrawerClosed(view);
        activity.mDrawerMenuOpened = false;
        activity.mKenBurnImage.stopKenBurnsAnimation();

        // mSelectedDrawerPosition is set by the item click listener; an unchanged position
        // re-selects the current item instead of switching.
        if (activity.mCurrentDrawerPosition != activity.mSelectedDrawerPosition) {
            activity.changeDrawerItem(activity.mSelectedDrawerPosition);
        } else {
            activity.reselectDrawerItem(activity.mSelectedDrawerPosition);
        }

        if (focusedView != null) {
            focusedView.requestFocus();
        }

        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        LogU.d("MainActivity", "[onDrawerStateChanged]");
        super.onDrawerStateChanged(newState);

        // Any change of drawer state hides the soft keyboard from whichever view holds focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        LogU.d("MainActivity", "[onDrawerOpened]");
        super.onDrawerOpened(view);
        activity.setActionBarStyle(activity.getResources().getString(R.string.app_name));
        activity.mDrawerMenuOpened = true;
        activity.mKenBurnImage.startKenBurnsAnimation();
        focusedView = activity.getCurrentFocus();
        activity.mDrawerLayout.requestFocus();
        activity.invalidateOptionsMenu();
    }
}
