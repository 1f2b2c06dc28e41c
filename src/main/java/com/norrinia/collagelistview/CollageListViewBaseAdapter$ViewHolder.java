package com.norrinia.collagelistview;

import com.norrinia.poppo.lib.view.foreground.FImageView;

public class CollageListViewBaseAdapter$ViewHolder
{
	final CollageListViewBaseAdapter adapter;
	public CollageListViewBaseAdapter$ViewHolder(CollageListViewBaseAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Image slots beyond the layout's image count are left null.
	 */
	int layoutType;
	FImageView image1, image2, image3, image4;

	boolean loaded;
}
