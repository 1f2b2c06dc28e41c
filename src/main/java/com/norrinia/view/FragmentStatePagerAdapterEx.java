/*
 * Adds the primary page's index and a teardown step to the position-tracking pager adapter.
 * setPrimaryItem records the position after the parent has recorded the fragment. destroyAll
 * removes every recorded fragment in one transaction and then empties the shared list.
 */
package com.norrinia.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * FragmentStatePagerAdapter that hands out its page fragments, knows the primary page's position
 * and can take all its pages out of the fragment manager when its host goes away.
 */
public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {

    /**
     * Kept for the transaction that destroyAll builds.
     */
    private final FragmentManager fragmentManager;

    private int currentItemPosition;

    public FragmentStatePagerAdapterEx(FragmentManager fm, FragmentStatePagerAdapterExDelegate delegate) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Stays 0 until the pager first calls setPrimaryItem.
        currentItemPosition = position;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public ArrayList<Fragment> getFragments() {
        // Returns the live list itself, so callers see later instantiate and destroy updates.
        return fragments;
    }

    /**
     * Removes every page fragment from the fragment manager. While the activity is being destroyed
     * the manager takes no transactions and drops the pages itself.
     */
    public void destroyAll() {
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // Allowing state loss lets teardown run after the host has saved its state, where
            // commit would throw.
            transaction.commitAllowingStateLoss();
        }
        // Cleared in both branches, so getFragment returns null until the pager instantiates pages
        // again.
        fragments.clear();
    }

    /**
     * Implemented by the activity that hosts the pager (MainActivity). The adapter calls nothing
     * through it.
     */
    public interface FragmentStatePagerAdapterExDelegate {
    }
}
