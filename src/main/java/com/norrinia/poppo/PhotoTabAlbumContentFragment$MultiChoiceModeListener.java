package com.norrinia.poppo;

import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Drives grid multi-select. It shows "selected / total", toggles delete and share, shows the
 * bottom fragment and locks the outer pager's paging while active.
 */
public class PhotoTabAlbumContentFragment$MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {

	TextView countText;
	int totalCount;
	Menu menu;

	final PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment;

	public PhotoTabAlbumContentFragment$MultiChoiceModeListener(PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment) {
		this.PhotoTabAlbumContentFragment = PhotoTabAlbumContentFragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		PhotoTabAlbumContentFragment.actionMode = mode; // save to instance variable
		// totalCount is captured when the mode starts. Removals during the mode do not change it.
		totalCount = PhotoTabAlbumContentFragment.mediaAdapter.getCount();
		mode.setCustomView(LayoutInflater.from(PhotoTabAlbumContentFragment.getActivity()).inflate(R.layout.action_bar_album_detail, null));
		countText = (TextView) mode.getCustomView().findViewById(R.id.nameText);
		countText.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		int selectCount = PhotoTabAlbumContentFragment.mGridView.getCheckedItemCount();
		countText.setText(selectCount + " / " + totalCount);
		mode.getMenuInflater().inflate(R.menu.action_mode, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Delete and share stay hidden until a checked-state change sees at least one checked
		// item. Paging on the outer pager stays off until onDestroyActionMode.
		PhotoTabAlbumContentFragment.isInEditMode = true;
		this.menu.findItem(R.id.item_delete).setVisible(false);
		this.menu.findItem(R.id.item_share).setVisible(false);
		PhotoTabAlbumContentFragment.dataSetHandler.getViewPager().setPagingEnabled(false);
		if(PhotoTabAlbumContentFragment.mGridView.getCheckedItemCount()>0) setBottomFragmentVisible(true);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_delete:
			PhotoTabAlbumContentFragment.mainActivity.showDeleteDialog(PhotoTabAlbumContentFragment);
			break;

		case R.id.item_share:
			PhotoTabAlbumContentFragment.shareSelectedMedia();
			mode.finish();
			break;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		menu.findItem(R.id.item_delete).setVisible(false);
		menu.findItem(R.id.item_share).setVisible(false);
		PhotoTabAlbumContentFragment.dataSetHandler.getViewPager().setPagingEnabled(true);
		setBottomFragmentVisible(false);
		PhotoTabAlbumContentFragment.isInEditMode = false;
	}

	/**
	 * Acts only when the bottom fragment's hidden state differs from the request, so repeated
	 * calls leave the padding alone.
	 */
	final void setBottomFragmentVisible(boolean visible) {
		if(visible) {
			if(PhotoTabAlbumContentFragment.mainActivity.isBottomFragmentHidden()) {
				PhotoTabAlbumContentFragment.mainActivity.showBottomFragment(PhotoTabAlbumContentFragment);
				PhotoTabAlbumContentFragment.mGridView.setBottomPadding(PhotoTabAlbumContentFragment.editBottomPadding);
			}
		} else {
			if(!PhotoTabAlbumContentFragment.mainActivity.isBottomFragmentHidden()) {
				PhotoTabAlbumContentFragment.mainActivity.showBottomFragment(null, false);
				PhotoTabAlbumContentFragment.mGridView.setBottomPadding(PhotoTabAlbumContentFragment.originalBottomPadding);
			}
		}
	}

	@Override
	public void onItemCheckedStateChanged(final ActionMode mode, int index, long id,
			final boolean checked) {
		// For position -1 the mode finishes 100 ms later, posted on countText rather than inside
		// this callback.
		if(index==-1) {
			countText.postDelayed( new Runnable() {
				@Override
				public void run() {
					mode.finish();
				}
			}, 100L);
		} else {
			int selectCount = PhotoTabAlbumContentFragment.mGridView.getCheckedItemCount();
			countText.setText(selectCount + " / " + totalCount);
			// Dropping to zero is not handled here. The modal choice mode ends itself when the
			// last item is unchecked, which reaches onDestroyActionMode.
			if(selectCount>0) {
				menu.findItem(R.id.item_delete).setVisible(true);
				menu.findItem(R.id.item_share).setVisible(true);
				setBottomFragmentVisible(true);
			}
		}
	}

}
