package com.norrinia.view.kenburnsview;

import android.graphics.RectF;

/**
 * Produces each next transition from the drawable bounds and the viewport rectangle.
 */
public interface TransitionGenerator {

    // Logic to provide the next transition -- implement this to create your own transition rules
    Transition generateNextTransition(final RectF drawableBounds, final RectF viewport);

}
