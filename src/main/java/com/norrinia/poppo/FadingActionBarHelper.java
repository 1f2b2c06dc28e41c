/*
 * Keeps one alpha value and applies it to whichever background drawable is current, then hands
 * that drawable to the action bar.
 */
package com.norrinia.poppo;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Fades the action bar's background. The alpha is kept across background changes, so a screen
 * may set the alpha first and the drawable second, or the other way round.
 */
public class FadingActionBarHelper {
    private final ActionBar actionBar;
    private Drawable background;
    private int alpha = 255;

    FadingActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * 0 is fully transparent and 255 opaque.
     */
    public void setActionBarAlpha(int alpha) {
        this.alpha = alpha;
        if (background != null) {
            // The bar already holds this drawable, so changing its alpha is enough to change what
            // the bar shows.
            background.setAlpha(alpha);
        }
    }

    public void setActionBarBackgroundDrawable(Drawable drawable) {
        background = drawable;
        // The drawable must not be null; its alpha is set before the bar receives it, so it never
        // shows at a stale opacity.
        background.setAlpha(alpha);
        actionBar.setBackgroundDrawable(background);
    }
}
