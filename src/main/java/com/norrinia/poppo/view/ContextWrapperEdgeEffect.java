/*
 * Wraps a Context so that every getResources call returns an OverscrollResources built from the
 * base context's assets, display metrics and configuration. Views created with this wrapper load
 * their resources through it, and setEdgeEffectColor tints whichever edge drawables are held in
 * the two package-visible fields.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ContextWrapperEdgeEffect extends ContextWrapper {

    int edgeEffectColor;

    Drawable topEdgeDrawable;
    Drawable bottomEdgeDrawable;

    private OverscrollResources edgeResources;

    public ContextWrapperEdgeEffect(Context base) {
        // A color of 0 is stored when none is given.
        this(base, 0);
    }

    public ContextWrapperEdgeEffect(Context base, int color) {
        super(base);

        edgeEffectColor = color;
        Resources originalResources = base.getResources();
        edgeResources = new OverscrollResources(this, originalResources.getAssets(),
                originalResources.getDisplayMetrics(), originalResources.getConfiguration());
    }

    public void setEdgeEffectColor(int color) {
        edgeEffectColor = color;
        // Update the Current Drawables
        if (topEdgeDrawable != null) {
            // Null drawables are skipped; the color is still stored in the field.
            topEdgeDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        if (bottomEdgeDrawable != null) {
            bottomEdgeDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public Resources getResources() {
        return edgeResources;
    }
}
