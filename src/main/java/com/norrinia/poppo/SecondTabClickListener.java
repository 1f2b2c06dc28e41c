package com.norrinia.poppo;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    SecondTabClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab index 1 goes to switchViewMode, then the clicked view goes to setSelectedTab.
        this.fragment.switchViewMode(1);
        this.fragment.setSelectedTab(v);
    }
}
