/*
 * Overrides the support pager adapter's lifecycle callbacks to keep a position-indexed list of
 * live fragments and a reference to the primary one. Each override calls super first and then
 * updates its own record, so the record reflects what the base class has just created or
 * destroyed.
 */
package com.norrinia.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The support library's FragmentStatePagerAdapter that also tells which fragment each live page
 * holds and which one is primary. Slots of pages not instantiated, or destroyed, are null.
 */
public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * Indexed by page position, and shared with the Ex subclass, which hands it out and clears it.
     */
    final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private Fragment currentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so that set can address a position past the end; for example, size 1 and
        // position 3 add three nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Positions past the end are ignored, so destroying a page never grows the list.
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Kept after that page is destroyed, until the next setPrimaryItem call.
        currentPrimaryItem = (Fragment) object;
    }

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }

    public Fragment getFragment(int position) {
        return position < fragments.size() ? fragments.get(position) : null;
    }
}
