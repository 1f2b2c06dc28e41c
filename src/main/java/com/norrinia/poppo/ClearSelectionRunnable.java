/*
 * Runs the deferred clear that AlbumMultiChoiceListener posts on position -1. If any cells are
 * checked, it clears them, redraws the grid and resets the text to "0 / total". In every case it
 * hides the blur and share items.
 */
package com.norrinia.poppo;

class ClearSelectionRunnable implements Runnable {
	final AlbumMultiChoiceListener owner;

	ClearSelectionRunnable(AlbumMultiChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int selectCount = owner.albumFragment.gridView.getCheckedItemCount();
		LogU.d("PhotoTabAlbumFragment", "selectCount: " + selectCount);
		if (selectCount > 0) {
			owner.albumFragment.gridView.clearChoices();
			owner.albumFragment.gridView.invalidateViews();
			owner.countText.setText("0" + " / " + owner.totalCount);
		}
		owner.menu.findItem(R.id.action_blur).setVisible(false);
		owner.menu.findItem(R.id.action_share).setVisible(false);
	}
}
