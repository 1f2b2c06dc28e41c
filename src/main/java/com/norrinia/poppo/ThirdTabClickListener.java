package com.norrinia.poppo;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    ThirdTabClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tab index 2 goes to switchViewMode, then the clicked view goes to setSelectedTab.
        this.fragment.switchViewMode(2);
        this.fragment.setSelectedTab(v);
    }
}
