/*
 * Turns raw sensor angles into portrait or landscape and reports only changes to the activity's
 * registered orientation listener.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

class ScreenOrientationListener extends OrientationEventListener {
    final MainActivity activity;

    ScreenOrientationListener(MainActivity mainActivity, Context context, int rate) {
        super(context, rate);
        activity = mainActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Laid flat, the sensor gives no angle; the last orientation stands.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int ori = Configuration.ORIENTATION_PORTRAIT;
        // Angles near 90 and 270 degrees count as landscape, and those near 0 and 180 as portrait.
        // Example: 100 gives landscape, 200 portrait, 320 portrait.
        if (orientation >= 45 && orientation < 135) {
            ori = Configuration.ORIENTATION_LANDSCAPE;
        } else if (orientation >= 135 && orientation < 225) {
            ori = Configuration.ORIENTATION_PORTRAIT;
        } else if (orientation >= 225 && orientation < 315) {
            ori = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            ori = Configuration.ORIENTATION_PORTRAIT;
        }
        // Because the last value is kept in the activity, further angles in the same band stay
        // silent; the value is stored even when no listener is set.
        if (activity.mOrientation != ori) {
            activity.mOrientation = ori;
            if (activity.mOrientationListener != null) {
                activity.mOrientationListener.onOrientationChanged(activity.mOrientation);
            }
        }
    }
}
