package com.norrinia.poppo;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    FirstTabClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab index 0 goes to switchViewMode, then the clicked view goes to setSelectedTab.
        this.fragment.switchViewMode(0);
        this.fragment.setSelectedTab(v);
    }
}
