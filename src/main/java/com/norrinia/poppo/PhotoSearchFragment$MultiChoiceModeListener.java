package com.norrinia.poppo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Drives the selection action mode: the "count / total" label, delete and move actions, and the
 * bottom fragment with the grid padding it needs.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhotoSearchFragment$MultiChoiceModeListener implements
		AbsListView.MultiChoiceModeListener {
	Menu actionMenu;
	TextView countText;
	int totalCount;
	final PhotoSearchFragment fragment;
	

	public PhotoSearchFragment$MultiChoiceModeListener(PhotoSearchFragment photoSearchFragment) {
		this.fragment = photoSearchFragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		fragment.actionMode = mode;
		fragment.inActionMode = true;

		// The total is read once when the mode starts and is not refreshed during the mode.
		totalCount = fragment.resultAdapter.getCount();

		mode.setCustomView(LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.actionbar_selection, null));
		countText = (TextView) mode.getCustomView().findViewById(
				R.id.selectText);

		countText.setOnClickListener(new PhotoSearchSelectAllListener(this));

		int count = fragment.gridView.getCheckedItemCount();
		countText.setText(count + " / " + totalCount);
		mode.getMenuInflater().inflate(R.menu.photodetail_edit, menu);
		this.actionMenu = menu;
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Delete and move stay hidden until an item is checked. Returning false tells the
		// framework the menu was not changed.
		actionMenu.findItem(R.id.menu_edit_delete).setVisible(false);
		actionMenu.findItem(R.id.menu_edit_move).setVisible(false);

		if (fragment.gridView.getCheckedItemCount() > 0) {
			updateBottomFragment(true);
		}
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_edit_delete:
			fragment.mainActivity.showDeleteDialog(fragment);
			break;
		case R.id.menu_edit_move:
			fragment.moveSelectedItems();
			break;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.actionMode = null;
		fragment.inActionMode = false;
		// Only the group flags are cleared here; grid checks are reset by the framework when the
		// mode ends.
		fragment.resultAdapter.selectAllGroup(false);
		updateBottomFragment(false);
	}

	/**
	 * Acts only when the bottom fragment's visibility actually changes. The grid's bottom padding
	 * is switched so the last row is not covered by it, then restored.
	 */
	final void updateBottomFragment(boolean add) {
		if (add) {
			if (fragment.mainActivity.isBottomFragmentHidden()) {
				fragment.mainActivity.showBottomFragment(fragment);
				fragment.gridView.setPadding(fragment.gridView.getPaddingLeft(),
						fragment.gridView.getPaddingTop(),
						fragment.gridView.getPaddingRight(),
						fragment.bottomFragmentPadding);
				fragment.gridView.requestLayout();
			}
		} else {
			if (!fragment.mainActivity.isBottomFragmentHidden()) {
				fragment.mainActivity.showBottomFragment(null, false);
				fragment.gridView.setPadding(fragment.gridView.getPaddingLeft(),
						fragment.gridView.getPaddingTop(),
						fragment.gridView.getPaddingRight(),
						fragment.gridPaddingBottom);
				fragment.gridView.requestLayout();
			}
		}
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		// Position -1 comes from the INVALID_POSITION check set in toggleGroupSelection. The
		// selection is cleared 100 ms later instead of updating the count.
		if (position == -1) {
			countText.postDelayed(
					new PhotoSearchClearSelectionTask(this), 100L);
		} else {
			int count = fragment.gridView.getCheckedItemCount();
			countText.setText(count + " / " + totalCount);
			if (count > 0) {
				actionMenu.findItem(R.id.menu_edit_delete).setVisible(true);
				actionMenu.findItem(R.id.menu_edit_move).setVisible(true);
				updateBottomFragment(true);
			}

			fragment.resultAdapter.checkSelectGroup(fragment.gridView, position, checked);
		}
	}
}
