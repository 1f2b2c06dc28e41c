package com.norrinia.poppo;

import android.view.View;

import com.norrinia.media.MediaGroupInfo;

class SectionHeaderClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;
    private final MediaGroupInfo groupInfo;

    SectionHeaderClickListener(PhotoTabThreeScaleFragment.SimpleSectionAdapter simpleSectionAdapter, MediaGroupInfo mediaGroupInfo) {
        this.adapter = simpleSectionAdapter;
        this.groupInfo = mediaGroupInfo;
    }

    @Override
    public void onClick(View v) {
        this.adapter.fragment.selectGroupItems(this.groupInfo);
        // After selectGroupItems handles the group, action mode ends once nothing is checked; the
        // sticky section is refreshed in every case.
        if (this.adapter.isNothingChecked(this.adapter.fragment.gridView) && this.adapter.fragment.mActionMode != null) {
            this.adapter.fragment.mActionMode.finish();
        }
        this.adapter.fragment.gridView.updateStikcySection();
    }
}
