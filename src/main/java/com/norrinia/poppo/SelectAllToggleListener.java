/*
 * Select-all toggle behind the action mode's count text. With nothing checked, it checks every
 * grid cell and shows the blur and share items. With any cell checked, it clears all choices,
 * redraws the grid, resets the count to "0 / total" and hides those items.
 */
package com.norrinia.poppo;

import android.view.View;

class SelectAllToggleListener implements View.OnClickListener {
	final AlbumMultiChoiceListener owner;

	SelectAllToggleListener(AlbumMultiChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		boolean selectAll = false;
		int selectCount = owner.albumFragment.gridView
				.getCheckedItemCount();
		// Any existing selection means clear. For example, with 3 of 10 cells checked, a tap
		// empties the selection instead of filling in the other 7.
		if (selectCount <= 0) {
			selectAll = true;
		}
		if (selectAll) {
			for (int i = 0; i < owner.albumFragment.gridView.getCount(); i++) {
				// The count text is not set here, because in the modal choice mode each
				// setItemChecked calls onItemCheckedStateChanged, which rewrites it.
				owner.albumFragment.gridView.setItemChecked(i, true);
			}
			owner.menu.findItem(R.id.action_blur).setVisible(true);
			owner.menu.findItem(R.id.action_share).setVisible(true);
		} else {
			owner.albumFragment.gridView.clearChoices();
			owner.albumFragment.gridView.invalidateViews();
			selectCount = 0;
			owner.countText.setText(selectCount + " / " + owner.totalCount);
			owner.menu.findItem(R.id.action_blur).setVisible(false);
			owner.menu.findItem(R.id.action_share).setVisible(false);
		}
	}
}
