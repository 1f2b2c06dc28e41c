/*
 * Runnable that asks the host grid's stickyHelper to rebuild the sticky section when it runs.
 */
package com.norrinia.view;

class StickySectionRecreateTask implements Runnable {
	
	final HeaderStickySectionGridView host;
	
	StickySectionRecreateTask(HeaderStickySectionGridView host) {
		this.host = host;
	}
	
	@Override
	public void run() {
		host.stickyHelper.recreateStickySection();
	}

}
