package com.norrinia.poppo.fragment;

class BottomAlbumUpdateTask implements Runnable {
	final BottomAlbumFragment albumFragment;
	BottomAlbumUpdateTask(BottomAlbumFragment fragment) {
		this.albumFragment = fragment;
	}
	
	/**
	 * Runnable whose only job is to ask the album fragment to rebuild its album list.
	 */
	public void run() {
		albumFragment.updateAlbumList();
	}
}
