package com.norrinia.poppo;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a header row's date and place labels, group toggle icon and background.
 */
public class PhotoTabThreeScaleFragment$SimpleSectionAdapter$HeaderViewHolder{
	public TextView textView1;
	public TextView textView2;
	public ImageView shareView;
	public ImageView bg;
	final PhotoTabThreeScaleFragment$SimpleSectionAdapter adapter;

	public PhotoTabThreeScaleFragment$SimpleSectionAdapter$HeaderViewHolder(final PhotoTabThreeScaleFragment$SimpleSectionAdapter adapter) {
		this.adapter = adapter;
	}
}
