package com.norrinia.poppo;

import android.widget.TextView;

import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;

/**
 * Caches a cell's thumbnail and location label so recycled views skip findViewById.
 */
public class PhotoTabThreeScaleFragment$SimpleSectionAdapter$ViewHolder {
    public TextView textView;
    public RecyclingSquareFImageView imageView;
    final PhotoTabThreeScaleFragment$SimpleSectionAdapter adapter;

    protected PhotoTabThreeScaleFragment$SimpleSectionAdapter$ViewHolder(final PhotoTabThreeScaleFragment$SimpleSectionAdapter adapter) {
        this.adapter = adapter;
    }
}
