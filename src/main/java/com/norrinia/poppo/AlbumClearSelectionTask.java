/*
 * Resets the album grid's multi-choice state. When any item is checked, it clears the checks,
 * redraws the cells and sets the counter to zero of the total, for example "0 / 12".
 */
package com.norrinia.poppo;

class AlbumClearSelectionTask implements Runnable {

    final PhotoTabAlbumContentFragment.MultiChoiceModeListener listener;

    AlbumClearSelectionTask(PhotoTabAlbumContentFragment.MultiChoiceModeListener modeListener) {
        listener = modeListener;
    }

    @Override
    public void run() {
        int selected = listener.fragment.mGridView.getCheckedItemCount();
        LogU.d("PhotoTabAlbumContentFragment", "selectCount: " + selected);
        if (selected > 0) {
            listener.fragment.mGridView.clearChoices();
            listener.fragment.mGridView.invalidateViews();
            listener.countText.setText("0 / " + listener.totalCount);
        }

        // These steps run even when nothing was checked, so the menu actions and the bottom panel
        // always end up hidden.
        listener.menu.findItem(R.id.context_menu_rotate).setVisible(false);
        listener.menu.findItem(R.id.context_menu_detail).setVisible(false);
        listener.setBottomFragmentVisible(false);
    }

}
