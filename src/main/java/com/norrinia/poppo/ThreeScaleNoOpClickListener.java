/*
 * Click listener holding the three-scale fragment; setting it makes a view clickable while its
 * clicks change nothing.
 */
package com.norrinia.poppo;

import android.view.View;

class ThreeScaleNoOpClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    ThreeScaleNoOpClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicks are taken and ignored; the held fragment is never read.
     */
    @Override
    public void onClick(View v) {
    }
}
