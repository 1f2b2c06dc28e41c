package com.norrinia.poppo.view;

/**
 * Receives each scroll delta, zero included, while the owning listener is not stopped.
 */
public interface QuickReturnAbsListViewAlphaOnScrollListener$QuickReturnScrollListener {
	public void onScroll(int deltaY) ;	
}
