/*
 * Forwards taps on the apply button to the fragment, which animates from the stored background
 * color to the color of the page being shown.
 */
package com.norrinia.poppo.setting;

import android.view.View;

class BackGroundColorClickListener implements View.OnClickListener{
    final BackGroundColorFragment fragment;
    BackGroundColorClickListener(BackGroundColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.animateBackgroundColor();
    }
}
