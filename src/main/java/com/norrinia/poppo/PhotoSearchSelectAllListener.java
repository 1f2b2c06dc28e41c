/*
 * Toggles select-all on the search result grid. With anything checked, it clears all item checks
 * and group selections. Otherwise it checks the items and selects every group, and the rotate and
 * detail actions and the bottom panel follow the new state.
 */
package com.norrinia.poppo;

import android.view.View;

class PhotoSearchSelectAllListener implements View.OnClickListener {

    final PhotoSearchFragment.MultiChoiceModeListener listener;

    PhotoSearchSelectAllListener(PhotoSearchFragment.MultiChoiceModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        int selected = listener.fragment.gridView.getCheckedItemCount();

        if (selected > 0) {
            listener.fragment.gridView.clearChoices();
            listener.fragment.resultAdapter.selectAllGroup(false);

            listener.fragment.gridView.invalidateViews();
            listener.countText.setText("0 / " + listener.totalCount);
            listener.actionMenu.findItem(R.id.context_menu_rotate).setVisible(false);
            listener.actionMenu.findItem(R.id.context_menu_detail).setVisible(false);
            listener.updateBottomFragment(false);
        } else {
            for (int i = 0; i < listener.fragment.gridView.getCount(); i++) {

                int viewType = listener.fragment.gridView.getAdapter().getItemViewType(i);
                // Only cells of view type 0 are checked here; the groups are marked through
                // selectAllGroup(true) instead.
                if (viewType == 0) {
                    listener.fragment.gridView.setItemChecked(i, true);
                }
            }
            listener.fragment.resultAdapter.selectAllGroup(true);
            // The redraw comes after both the item checks and the group flags change, so the cells
            // show both together.
            listener.fragment.gridView.invalidateViews();
            listener.actionMenu.findItem(R.id.context_menu_rotate).setVisible(true);
            listener.actionMenu.findItem(R.id.context_menu_detail).setVisible(true);
            listener.updateBottomFragment(true);
        }

    }

}
