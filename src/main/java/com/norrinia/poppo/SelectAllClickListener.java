/*
 * Toggles select-all in the grid's multi-choice mode. With nothing checked, it checks every item
 * and shows two action menu items; otherwise it clears all choices and resets the "0 / total"
 * counter. Both paths update the section adapter's group selection, redraw the grid and tell the
 * bottom fragment whether anything is selected.
 */
package com.norrinia.poppo;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment.MultiChoiceModeListener listener;

    SelectAllClickListener(PhotoTabThreeScaleFragment.MultiChoiceModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener.fragment.gridView.getCheckedItemCount() <= 0) {
            // suppressSync is true only while the loop checks items, and is reset before
            // selectAllGroup updates all groups in one call.
            this.listener.suppressSync = true;
            int i = 0;
            while (i < this.listener.fragment.gridView.getCount()) {
                // Only positions of view type 0 are checked; positions of any other view type stay
                // unchecked.
                if (this.listener.fragment.gridView.getAdapter().getItemViewType(i) == 0) {
                    this.listener.fragment.gridView.setItemChecked(i, true);
                }
                i++;
            }
            this.listener.suppressSync = false;
            this.listener.fragment.sectionAdapter.selectAllGroup(true);
            this.listener.fragment.gridView.invalidateViews();
            this.listener.actionMenu.findItem(2131493130).setVisible(true);
            this.listener.actionMenu.findItem(2131493131).setVisible(true);
            this.listener.updateBottomFragment(true);
            return;
        }
        this.listener.fragment.gridView.clearChoices();
        this.listener.fragment.sectionAdapter.selectAllGroup(false);
        this.listener.fragment.gridView.invalidateViews();
        this.listener.fragment.actionCountView.setText("0 / " + this.listener.fragment.totalItemCount);
        this.listener.actionMenu.findItem(2131493130).setVisible(false);
        this.listener.actionMenu.findItem(2131493131).setVisible(false);
        this.listener.updateBottomFragment(false);
    }
}
