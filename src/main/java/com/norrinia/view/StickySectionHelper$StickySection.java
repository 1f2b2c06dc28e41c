package com.norrinia.view;

import android.view.ViewGroup;

/**
 * Holder for the pinned header's view, adapter position and item id, reused through
 * recycledSection.
 */
public class StickySectionHelper$StickySection {
	public ViewGroup sectionView;
	public int position;
	public long id;
}
