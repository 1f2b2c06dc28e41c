/*
 * Background task that fills the fragment's per-mode item lists and groupings for every view mode
 * other than the current one, building each from a fresh copy of mediaItems.
 */
package com.norrinia.poppo;

import android.os.AsyncTask;

import com.norrinia.media.MediaGroupInfo;

import java.util.ArrayList;

class LoadMediaGroupsTask extends AsyncTask {
    final PhotoTabThreeScaleFragment fragment;

    LoadMediaGroupsTask(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    // Pre-computes the grouping for every view mode except the current one
    protected Void groupMediaByTimePlace(Void... voids) {
        int i = 0;
        while (i < this.fragment.itemsByMode.length) {
            if (i != this.fragment.viewMode) {
                // Each mode gets its own ArrayList copy, because groupByTimePlace receives that
                // list along with the mode index i.
                this.fragment.itemsByMode[i] = new ArrayList(this.fragment.mediaItems);
                this.fragment.groupsByMode[i] = MediaGroupInfo.groupByTimePlace(this.fragment.mActivity, this.fragment.itemsByMode[i], i);
            }
            i++;
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return groupMediaByTimePlace();
    }
}
