/*
 * Logs each scroll change in the view tree it is registered on and changes no state.
 */
package com.norrinia.poppo;

import android.view.ViewTreeObserver;

class BlurGridScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final BlurGridView gridView;

    BlurGridScrollListener(BlurGridView blurGridView) {
        gridView = blurGridView;
    }

    @Override
    public void onScrollChanged() {
        LogU.d("BlurGridView", "onScrollChanged");
    }

}
