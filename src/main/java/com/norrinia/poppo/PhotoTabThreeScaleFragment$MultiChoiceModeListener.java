package com.norrinia.poppo;

import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Drives the contextual action mode for grid selection: the count label, delete and share items,
 * and the bottom fragment.
 */
public class PhotoTabThreeScaleFragment$MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
    final PhotoTabThreeScaleFragment fragment;
    Menu actionMenu;
    boolean suppressSync;

    public PhotoTabThreeScaleFragment$MultiChoiceModeListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
        this.suppressSync = false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.fragment.mActionMode = mode;
        this.fragment.inActionMode = true;
        // The total is fixed when the mode starts. The label reads "checked / total".
        this.fragment.totalItemCount = this.fragment.sectionAdapter.getCount();
        mode.setCustomView(LayoutInflater.from(this.fragment.getActivity()).inflate(2130903064, null));
        this.fragment.actionCountView = (TextView) mode.getCustomView().findViewById(2131492930);
        this.fragment.actionCountView.setOnClickListener(new SelectAllClickListener(this));
        this.fragment.actionCountView.setText(this.fragment.gridView.getCheckedItemCount() + " / " + this.fragment.totalItemCount);
        mode.getMenuInflater().inflate(2131623939, menu);
        this.actionMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete and share stay hidden until some item is checked.
        this.actionMenu.findItem(2131493130).setVisible(false);
        this.actionMenu.findItem(2131493131).setVisible(false);
        // The footer and paging are switched off here and restored in onDestroyActionMode.
        this.fragment.quickReturnScrollListener.showFooter(false);
        this.fragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
        if (this.fragment.gridView.getCheckedItemCount() > 0) {
            updateBottomFragment(true);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case 2131493130:
                this.fragment.mActivity.showDeleteDialog(this.fragment);
                break;
            case 2131493131:
                this.fragment.shareCheckedItems();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.fragment.mActionMode = null;
        this.fragment.inActionMode = false;
        // Clears every group's selected flag so header icons reset.
        this.fragment.sectionAdapter.selectAllGroup(false);
        this.fragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
        this.fragment.quickReturnScrollListener.showFooter(true);
        updateBottomFragment(false);
    }

    /**
     * Acts only when the bottom fragment's state changes. It swaps the grid's bottom padding so
     * the last row is not covered.
     */
    final void updateBottomFragment(boolean showIt) {
        if (showIt) {
            if (this.fragment.mActivity.isBottomFragmentHidden()) {
                this.fragment.mActivity.showBottomFragment(this.fragment);
                this.fragment.gridView.setBottomPadding(this.fragment.actionBottomPadding);
                this.fragment.gridView.requestLayout();
            }
        } else if (!this.fragment.mActivity.isBottomFragmentHidden()) {
            this.fragment.mActivity.showBottomFragment(null, false);
            this.fragment.gridView.setBottomPadding(this.fragment.normalBottomPadding);
            this.fragment.gridView.requestLayout();
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // -1 is the marker checked by selectGroupItems. It is handled by a delayed runnable
        // instead of updating the count.
        if (position == -1) {
            this.fragment.actionCountView.postDelayed(new ActionModeResetRunnable(this), 100);
            return;
        }
        int selectCount = this.fragment.gridView.getCheckedItemCount();
        this.fragment.actionCountView.setText(selectCount + " / " + this.fragment.totalItemCount);
        if (selectCount > 0) {
            this.actionMenu.findItem(2131493130).setVisible(true);
            this.actionMenu.findItem(2131493131).setVisible(true);
            updateBottomFragment(true);
        }
        // While suppressSync is set, checking many items skips recomputing the group state for
        // each one.
        if (!this.suppressSync) {
            this.fragment.sectionAdapter.checkSelectGroup(this.fragment.gridView, position, checked);
        }
    }
}
