/*
 * Drag listener for the photo pager that only logs each drag action. It returns false, so the view
 * declines the drag.
 */
package com.norrinia.poppo;

import android.view.DragEvent;
import android.view.View;

    class PhotoDragListener implements View.OnDragListener {
        final PhotoDetailPagerAdapter adapter;

        PhotoDragListener(PhotoDetailPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            LogU.d("ddd", "onDrag: " + event.getAction());

            return false;
        }
    }
