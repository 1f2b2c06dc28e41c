/*
 * Sorts MediaInfo objects oldest first by boxing each dateAdded long and comparing them, so equal
 * timestamps return zero.
 */
package com.norrinia.media;

import java.util.Comparator;

class DateAddedOrderComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDateAdded((MediaInfo) lhs, (MediaInfo) rhs);
	}

	public int compareDateAdded(MediaInfo lhs, MediaInfo rhs) {
		return Long.valueOf(lhs.dateAdded).compareTo(Long.valueOf(rhs.dateAdded));
	}
}
