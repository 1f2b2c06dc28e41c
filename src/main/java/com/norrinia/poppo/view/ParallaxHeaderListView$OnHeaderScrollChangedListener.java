package com.norrinia.poppo.view;

	/**
     * Interface definition for a callback to be invoked when the header of a
     * {@link ParallaxHeaderListView} is scrolled
     */
    public interface ParallaxHeaderListView$OnHeaderScrollChangedListener {
        /**
         * Callback method to be invoked when the header has been scrolled.
         *
         * @param progress a value between 0 and 1 indicating the header's scroll progress
         * @param headerHeight current header height
         * @param scrollPosition new position of header in pixels
         */
        public void onHeaderScrollChanged(float progress, int headerHeight, int scrollPosition);
    }
