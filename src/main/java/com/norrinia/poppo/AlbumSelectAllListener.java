/*
 * Toggles select-all on the album grid. With any item checked, it clears every check and hides the
 * selection actions and the bottom panel; otherwise it checks the items and shows them.
 */
package com.norrinia.poppo;

import android.view.View;

class AlbumSelectAllListener implements View.OnClickListener {

    final PhotoTabAlbumContentFragment.MultiChoiceModeListener listener;

    AlbumSelectAllListener(PhotoTabAlbumContentFragment.MultiChoiceModeListener modeListener) {
        listener = modeListener;
    }

    @Override
    public void onClick(View v) {

        int selected = listener.fragment.mGridView.getCheckedItemCount();

        if (selected > 0) {
            listener.fragment.mGridView.clearChoices();

            listener.fragment.mGridView.invalidateViews();
            listener.countText.setText("0 / " + listener.totalCount);

            listener.menu.findItem(R.id.context_menu_rotate).setVisible(
                    false);
            listener.menu.findItem(R.id.context_menu_detail).setVisible(
                    false);

            listener.setBottomFragmentVisible(false);
        } else {

            // Only cells whose adapter view type is 0 are checked, so cells of any other type stay
            // unchecked.
            for (int i = 0; i < listener.fragment.mGridView.getCount(); i++) {

                int item = listener.fragment.mGridView.getAdapter().getItemViewType(i);
                if (item == 0) {
                    listener.fragment.mGridView.setItemChecked(i, true);
                }
            }

            // The rotate and detail actions become visible once items are checked, mirroring the
            // hide in the clear branch.
            listener.menu.findItem(R.id.context_menu_rotate).setVisible(true);
            listener.menu.findItem(R.id.context_menu_detail).setVisible(true);

            listener.setBottomFragmentVisible(true);

        }
    }

}
