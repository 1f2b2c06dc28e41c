/*
 * Toggles selection of one result group on click, and ends the action mode once no grid item is
 * left checked.
 */
package com.norrinia.poppo;

import android.view.View;

import com.norrinia.media.MediaGroupInfo;

class SearchResultClickListener implements View.OnClickListener {

    final PhotoSearchFragment.SearchResultAdapter adapter;
    private final MediaGroupInfo groupInfo;

    SearchResultClickListener(PhotoSearchFragment.SearchResultAdapter resultAdapter, MediaGroupInfo info) {
        adapter = resultAdapter;
        groupInfo = info;
    }

    @Override
    public void onClick(View v) {

        adapter.fragment.toggleGroupSelection(groupInfo);

        // The action mode may not exist, so it is finished only when present.
        if (adapter.isNothingChecked(adapter.fragment.gridView)) {
            if (adapter.fragment.actionMode != null)
                adapter.fragment.actionMode.finish();
        }
    }
}
