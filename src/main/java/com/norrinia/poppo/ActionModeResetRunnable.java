/*
 * Resets the multi-choice state through the listener's fragment: it clears any checked grid items
 * and sets the counter to "0 / total", hides two action menu items and tells the bottom fragment
 * that nothing is selected.
 */
package com.norrinia.poppo;

class ActionModeResetRunnable implements Runnable {
    final PhotoTabThreeScaleFragment.MultiChoiceModeListener listener;

    ActionModeResetRunnable(PhotoTabThreeScaleFragment.MultiChoiceModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The clearing runs only when something is checked, so the counter text is not rewritten
        // for an empty selection.
        if (this.listener.fragment.gridView.getCheckedItemCount() > 0) {
            this.listener.fragment.gridView.clearChoices();
            this.listener.fragment.gridView.invalidateViews();
            this.listener.fragment.actionCountView.setText("0 / " + this.listener.fragment.totalItemCount);
        }
        this.listener.actionMenu.findItem(2131493130).setVisible(false);
        this.listener.actionMenu.findItem(2131493131).setVisible(false);
        this.listener.updateBottomFragment(false);
    }
}
