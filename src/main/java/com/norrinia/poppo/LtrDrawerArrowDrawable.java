/*
 * Drawer arrow drawable whose isLayoutRtl always answers false, so the base class treats the
 * layout as left-to-right.
 */
package com.norrinia.poppo;

import android.content.Context;

import com.norrinia.poppo.view.DrawerArrowDrawable;

class LtrDrawerArrowDrawable extends DrawerArrowDrawable {
    final MainActivity activity;

    LtrDrawerArrowDrawable(MainActivity mainActivity, Context context) {
        super(context);
        activity = mainActivity;
    }

    @Override
    public boolean isLayoutRtl() {
        return false;
    }
}
