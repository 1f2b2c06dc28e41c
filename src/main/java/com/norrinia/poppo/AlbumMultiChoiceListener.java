/*
 * Drives the album grid's multi-select action mode. Creating the mode stores it on the album
 * fragment and inflates a custom header whose count text shows "checked / total" and toggles
 * select-all when tapped. It also inflates the selection menu. While the mode runs, the fragment's
 * modeFlag is set, the footer is hidden and pager swiping is off. Destroying the mode reverses all
 * three and clears the fragment's actionMode. Each check change rewrites the count and shows the
 * blur and share items once something is checked.
 */
package com.norrinia.poppo;

import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

class AlbumMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
		final PhotoTabAlbumFragment albumFragment;
		/**
		 * Holds the grid item count captured when the mode is created. It is the denominator of
		 * the count text and is not refreshed while the mode lasts.
		 */
		int totalCount;
		TextView countText;
		/**
		 * Keeps the menu given to onCreateActionMode, because later callbacks,
		 * SelectAllToggleListener and ClearSelectionRunnable all toggle its items.
		 */
		Menu menu;

		AlbumMultiChoiceListener(PhotoTabAlbumFragment albumFragment) {
			this.albumFragment = albumFragment;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			albumFragment.actionMode = mode;
			totalCount = albumFragment.gridView.getCount();
			View customView = LayoutInflater.from(albumFragment.getActivity())
					.inflate(R.layout.action_mode_custom_view, null);
			mode.setCustomView(customView);

			countText = (TextView) mode.getCustomView().findViewById(
					R.id.select_count);
			// Tapping the count text either checks every cell or clears all of them, through
			// SelectAllToggleListener.
			countText.setOnClickListener(new SelectAllToggleListener(this));
			int selectCount = albumFragment.gridView.getCheckedItemCount();
			// For example, 2 checked cells in a grid of 10 show "2 / 10".
			countText.setText(selectCount + " / " + totalCount);
			mode.getMenuInflater().inflate(R.menu.list_select_menu, menu);
			this.menu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			albumFragment.modeFlag = true;
			// Both item actions stay hidden until onItemCheckedStateChanged sees at least one
			// checked cell.
			this.menu.findItem(R.id.action_blur).setVisible(false);
			this.menu.findItem(R.id.action_share).setVisible(false);
			albumFragment.quickReturnScrollListener.showFooter(false);

			albumFragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			albumFragment.gridView.getCheckedItemPositions();

			switch (item.getItemId()) {
			case R.id.action_blur:
				albumFragment.showDeleteDialog();
				break;
			case R.id.action_share:
				albumFragment.shareSelectedPhotos();
				// Share ends the mode at once. Blur leaves it open, and the delete dialog's
				// confirm handler finishes it.
				mode.finish();
				break;
			default:
				break;
			}

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			albumFragment.modeFlag = false;
			menu.findItem(R.id.action_blur).setVisible(false);
			menu.findItem(R.id.action_share).setVisible(false);
			albumFragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
			albumFragment.quickReturnScrollListener.showFooter(true);
			albumFragment.actionMode = null;
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {
			// Position -1 means the selection should be cleared. The clearing runs 100 ms later
			// through ClearSelectionRunnable instead of inline.
			if (position == -1) {
				countText.postDelayed(new ClearSelectionRunnable(this), 100);
			} else {
				int selectCount = albumFragment.gridView.getCheckedItemCount();
				countText.setText(selectCount + " / " + totalCount);

				// Items are only shown here, never hidden. Hiding happens in the clear paths and
				// on destroy.
				if (selectCount > 0) {
					menu.findItem(R.id.action_blur).setVisible(true);
					menu.findItem(R.id.action_share).setVisible(true);
				}
			}
		}
	}
