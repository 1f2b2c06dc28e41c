/*
 * Click handler that calls setItemChecked on the three-scale fragment's gridView with a position
 * outside the adapter.
 */
package com.norrinia.poppo;

import android.view.View;

class ThreeScaleClearSelectionClickListener implements View.OnClickListener {
    /**
     * gridView is read only when a click comes, so it must exist by then.
     */
    final PhotoTabThreeScaleFragment fragment;

    ThreeScaleClearSelectionClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes position -1, an index no adapter item holds, to setItemChecked.
        this.fragment.gridView.setItemChecked(-1, true);
    }
}
