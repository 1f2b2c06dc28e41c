/*
 * Base fragment with an empty hook that subclasses may override to react to orientation changes.
 */
package com.norrinia.poppo.fragment;

import android.support.v4.app.Fragment;

public abstract class AbsFragment extends Fragment {
    private static String TAG = AbsFragment.class.getSimpleName();

    public void handleOrientationChange(int orientation) {}
}
