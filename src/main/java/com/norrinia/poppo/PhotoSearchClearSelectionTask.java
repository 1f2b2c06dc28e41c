/*
 * Resets the search result grid's selection. Checks are removed, cells redrawn and the counter
 * reset to zero only if something was checked, while the rotate and detail actions and the bottom
 * panel are hidden every time.
 */
package com.norrinia.poppo;

class PhotoSearchClearSelectionTask implements Runnable {
    final PhotoSearchFragment.MultiChoiceModeListener listener;

    PhotoSearchClearSelectionTask(PhotoSearchFragment.MultiChoiceModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.gridView.getCheckedItemCount() > 0) {
            listener.fragment.gridView.clearChoices();
            listener.fragment.gridView.invalidateViews();
            listener.countText.setText("0 / " + listener.totalCount);
        }
        listener.actionMenu.findItem(R.id.context_menu_rotate).setVisible(false);
        listener.actionMenu.findItem(R.id.context_menu_detail).setVisible(false);
        listener.updateBottomFragment(false);
    }

}
