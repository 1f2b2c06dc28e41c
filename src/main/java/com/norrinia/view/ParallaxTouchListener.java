package com.norrinia.view;

import android.view.MotionEvent;

class ParallaxTouchListener implements ParallaxTouchCallback {

    final ParallaxHeaderGridView view;

    ParallaxTouchListener(ParallaxHeaderGridView view) {
        this.view = view;
    }

    @Override
    public void onActionUp(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // headerHeight - 1 < height means the header is at least headerHeight tall, once the
            // metrics are taken. Both views are animated back to it over 300 ms; the header alone
            // when there is no header child.
            if (view.headerView != null && view.headerHeight != -1 && view.headerHeight - 1 < view.headerView.getHeight()) {
                ParallaxHeaderGridView.ResetAnimimation anim = new ParallaxHeaderGridView.ResetAnimimation(view, view.headerView, view.headerHeight);
                anim.setDuration(300);
                view.headerView.startAnimation(anim);

                if (view.headerChild != null) {
                    anim = new ParallaxHeaderGridView.ResetAnimimation(view, view.headerChild, view.headerHeight);
                    anim.setDuration(300);
                    view.headerChild.startAnimation(anim);
                }
            }
        }
    }

}
