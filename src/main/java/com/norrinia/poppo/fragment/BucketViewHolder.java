/*
 * Per-row holder for the album adapter that keeps one row's bucket name, its count text view and
 * its thumbnail view.
 */
package com.norrinia.poppo.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder {
	final BottomAlbumFragment.BucketAdapter adapter;
	String bucketName;
	TextView countView;
	ImageView thumbnailView;
	BucketViewHolder(BottomAlbumFragment.BucketAdapter adapter) {
		this.adapter = adapter;
	}
}
