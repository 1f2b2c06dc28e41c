package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

class MomentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhotoTabMomentFragment fragment;

    MomentItemLongClickListener(PhotoTabMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.fragment.adapter.getItem(i);
        // Returning false leaves the long press unconsumed, so other long-press handling still
        // runs.
        return false;
    }
}
