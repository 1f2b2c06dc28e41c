/*
 * Comparator for MediaInfo lists that orders items by dateAdded, descending; equal dates compare
 * as equal.
 */
package com.norrinia.poppo.lib.db;

import com.norrinia.media.MediaInfo;

import java.util.Comparator;

/**
 * Sorts MediaInfo newest first, the order the media lists come in.
 */
class MediaGpsComparator implements Comparator {

	final MediaGpsProvider provider;

	MediaGpsComparator(MediaGpsProvider provider) {
		this.provider = provider;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Passing rhs first makes the order descending; the casts fail on objects that are not
		// MediaInfo.
		return Long.valueOf(((MediaInfo) rhs).dateAdded).compareTo(Long.valueOf(((MediaInfo) lhs).dateAdded));
	}
}
