package com.norrinia.poppo;

import com.norrinia.media.BucketInfo;

/**
 * Receives a single bucket, not the whole list.
 */
public interface PhotoTabAlbumFragment$AlbumContentDelegate {
	public void onDataSetChanged(BucketInfo dataList);
}
