package com.norrinia.poppo;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    SecondTabClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab index 1 goes to access$1500, then the clicked view goes to access$1300.
        PhotoTabThreeScaleFragment.access$1500(this.fragment, 1);
        PhotoTabThreeScaleFragment.access$1300(this.fragment, v);
    }
}
