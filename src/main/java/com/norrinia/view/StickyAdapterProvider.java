package com.norrinia.view;

/**
 * Supplies the adapter and the per-position test used for sticky sections.
 */
interface StickyAdapterProvider {
	
	/** @return the sticky section adapter. */
	SectionBaseAdapter getStickyAdapter();
	
	/**
     * @param position Position.
     * @return true if the current position should be treated as a sticky view
     */
	boolean isItemViewTypeSticky(int position);
}
