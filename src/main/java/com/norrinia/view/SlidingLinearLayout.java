/*
 * Stores x and y fractions and turns each into a translation, the fraction multiplied by the width
 * or height. While the height is still 0, the setter registers a pre-draw listener for its axis
 * instead. The single preDrawListener field is shared by both axes, so while it is non-null
 * neither setter registers another listener.
 */
package com.norrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * LinearLayout whose translation can be set as a fraction of its size. While the view has no height yet,
 * a pre-draw listener is registered instead.
 */
public class SlidingLinearLayout extends LinearLayout {

    /**
     * Last fraction passed to setYFraction, kept even when it cannot be applied yet.
     */
    float yFraction = 0.0f;
    float xFraction = 0.0f;
    /**
     * Shared by both setters; while non-null, neither registers a new listener.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingLinearLayout(Context context) {
        super(context);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setYFraction(float fraction) {
        this.yFraction = fraction;

        // With height 0 the product would be 0, so the translation waits for the pre-draw
        // listener.
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new PreDrawYFractionListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // Example: height 600 and fraction -0.5 move the layout up by 300.
            float translationY = getHeight() * fraction;
            setTranslationY(translationY);
        }
    }

    public float getYFraction() {
        return this.yFraction;
    }

    public void setXFraction(float fraction) {
        this.xFraction = fraction;

        // The X setter also tests the height, not the width, before deferring.
        if (getHeight() == 0) {
            if (preDrawListener == null) {
                preDrawListener = new PreDrawXFractionListener(this);
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            // With a nonzero height but zero width, the layout is moved to -9999; width 400 and
            // fraction 1 give 400.
            float translationX = getWidth() > 0 ? getWidth() * fraction : -9999;
            setTranslationX(translationX);
        }
    }

    public float getXFraction() {
        return this.xFraction;
    }
}
