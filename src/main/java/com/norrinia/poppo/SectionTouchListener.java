package com.norrinia.poppo;

import android.view.MotionEvent;
import android.view.View;

class SectionTouchListener implements View.OnTouchListener {
    final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;
    private final int position;

    SectionTouchListener(PhotoTabThreeScaleFragment.SimpleSectionAdapter simpleSectionAdapter, int i) {
        this.adapter = simpleSectionAdapter;
        this.position = i;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogU.d("aa", "[onTouch] position: " + this.position);
        event.getX();
        event.getY();
        // Every event is consumed. Actions 0 (down), 2 (move) and 3 (cancel) do nothing; only 1
        // (up) performs the click, and sound effect 0 is the click sound.
        switch (event.getAction()) {
            case 0:
            case 2:
            case 3:
                return true;
            case 1:
                // no tag means the view is not attached, so play the click sound here
                if (v.getTag() == null) {
                    this.adapter.fragment.gridView.playSoundEffect(0);
                }
                v.performClick();
                return true;
            default:
                return true;
        }
    }
}
