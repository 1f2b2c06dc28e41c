/*
 * Runnable that adds the bottom album fragment, hidden, unless the activity is finishing, is told
 * to skip it, or already has one.
 */
package com.norrinia.poppo;

import android.support.v4.app.FragmentTransaction;

import com.norrinia.poppo.fragment.BottomAlbumFragment;

class ShowBottomAlbumTask implements Runnable {
    final MainActivity activity;

    ShowBottomAlbumTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.mSkipBottomAlbum && (activity.mBottomAlbumFragment == null)) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            activity.mBottomAlbumFragment = new BottomAlbumFragment();
            ft.replace(R.id.bottom_container, activity.mBottomAlbumFragment, "BottomAlbumFragment");
            ft.hide(activity.mBottomAlbumFragment);
            // commitAllowingStateLoss lets the commit go through even after the activity saved its
            // state, where commit would throw.
            ft.commitAllowingStateLoss();
        }
    }
}
