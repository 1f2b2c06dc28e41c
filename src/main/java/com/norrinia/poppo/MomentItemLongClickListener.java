/*
 * Long-press handler for moment rows. It reads the pressed item and returns false, so the press is
 * not consumed.
 */
package com.norrinia.poppo;

import android.view.View;
import android.widget.AdapterView;

class MomentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhotoTabMomentFragment fragment;

    MomentItemLongClickListener(PhotoTabMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.adapter.getItem(position);
        return false;
    }
}
