package com.norrinia.poppo;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class SectionTouchListener implements View.OnTouchListener {
    final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;
    private final int position;

    SectionTouchListener(PhotoTabThreeScaleFragment.SimpleSectionAdapter simpleSectionAdapter, int position) {
        this.adapter = simpleSectionAdapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogU.d("aa", "[onTouch] position: " + this.position);
        event.getX();
        event.getY();
        // Every event is consumed. Down, move and cancel do nothing; only up performs the click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                return true;
            case MotionEvent.ACTION_UP:
                // no tag means the view is not attached, so play the click sound here
                if (v.getTag() == null) {
                    this.adapter.fragment.gridView.playSoundEffect(SoundEffectConstants.CLICK);
                }
                v.performClick();
                return true;
            default:
                return true;
        }
    }
}
