package com.norrinia.poppo;

import android.view.View;

/**
 * Pairs a child view kept on screen during a zoom with its adapter view type.
 */
public class PhotoTabThreeScaleFragment$ViewItem {
    public View view;
    public int viewType;
    final PhotoTabThreeScaleFragment fragment;

    public PhotoTabThreeScaleFragment$ViewItem(PhotoTabThreeScaleFragment fragment, View view, int viewType) {
        this.fragment = fragment;
        this.view = view;
        this.viewType = viewType;
    }

}
