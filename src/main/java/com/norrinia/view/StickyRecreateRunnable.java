/*
 * Runnable that asks the grid view's sticky section helper to recreate the sticky section each
 * time it runs.
 */
package com.norrinia.view;

class StickyRecreateRunnable implements Runnable {

	final StickySectionGridView gridView;
	
	StickyRecreateRunnable(StickySectionGridView gridView) {
		this.gridView = gridView;
	}

	public void run() {
		gridView.stickySectionHelper.recreateStickySection();
	}

}
