/*
 * Float helpers that compare rectangle aspect ratios, width divided by height, after rounding each
 * ratio to two decimals.
 */
package com.norrinia.view.kenburnsview;

import android.graphics.RectF;

public final class MathUtils {

    /**
     * @return value truncated to the {@code decimals}-th decimal
     */
    protected static float truncate(final float value, final int decimals) {
        final float mult = (float) Math.pow(10, decimals);
        // Math.round rounds rather than cuts: 1.777 with 2 decimals gives 177.7, then 178, then
        // 1.78.
        final int rounded = Math.round(value * mult);
        return rounded / mult;
    }

    protected static boolean haveSameAspectRatio(final RectF rect1, final RectF rect2) {
        return truncate(getRectRatio(rect1), 2) == truncate(getRectRatio(rect2), 2);
    }

    protected static float getRectRatio(final RectF rect) {
        return rect.width() / rect.height();
    }

}
