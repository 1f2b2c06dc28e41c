package com.norrinia.poppo;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    NoOpClickListener2(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicks are taken and ignored; the held fragment is never read.
     */
    @Override
    public void onClick(View v) {
    }
}
