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
            // headerHeight - 1 < height means the header is at least headerHeight tall. Both views
            // are animated back to it over 300 ms.
            if (view.headerHeight - 1 < view.headerView.getHeight() && view.headerView != null && view.headerChild != null) {
                ParallaxHeaderGridView.ResetAnimimation anim = new ParallaxHeaderGridView.ResetAnimimation(view, view.headerView, view.headerHeight);
                anim.setDuration(300);
                view.headerView.startAnimation(anim);

                anim = new ParallaxHeaderGridView.ResetAnimimation(view, view.headerChild, view.headerHeight);
                anim.setDuration(300);
                view.headerChild.startAnimation(anim);
            }
        }
    }

}
