/*
 * Runnable that sets a PhotoView's foreground visibility to the value the drag listener saved.
 */
package com.norrinia.poppo;

import com.norrinia.poppo.lib.view.photoview.PhotoView;

class RestoreForegroundRunnable implements Runnable {
    final PhotoDragScaleListener listener;
    private final PhotoView view;

    RestoreForegroundRunnable(PhotoDragScaleListener dragListener, PhotoView photoView) {
        listener = dragListener;
        view = photoView;
    }

    @Override
    public void run() {
        // The field is read when this runs, not when it was posted, so a later gesture's saved
        // value wins.
        view.setForegroundVisible(listener.foregroundVisible);
    }
}
