/*
 * Tags a section view with "attached" while it is in a window and clears the tag on detach;
 * SectionTouchListener reads a null tag to decide whether to play the click sound itself. The
 * position is only logged.
 */
package com.norrinia.poppo;

import android.view.View;

class SectionAttachListener implements View.OnAttachStateChangeListener {
    final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;
    private final int position;

    SectionAttachListener(PhotoTabThreeScaleFragment.SimpleSectionAdapter simpleSectionAdapter, int position) {
        this.adapter = simpleSectionAdapter;
        this.position = position;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        LogU.d("aa", "[onViewAttachedToWindow] position: " + this.position);
        v.setTag("attached");
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        LogU.d("aa", "[onViewDetachedFromWindow] position: " + this.position);
        v.setTag(null);
    }
}
