/*
 * A square image view that can skip the layout request caused by swapping its drawable:
 * setImageDrawable sets a one-shot flag and requestLayout consumes it.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norrinia.poppo.lib.view.squareview.SquareImageView;

public class CustomSquareImageView extends SquareImageView {

    private boolean suppressLayout = false;
    private static final String TAG = CustomSquareImageView.class.getSimpleName();

    public CustomSquareImageView(Context context) {
        super(context);
    }

    public CustomSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable oldDrawable = getDrawable();
        // Only when an existing drawable is replaced by a different non-null one; the first image,
        // a null, or the same instance leaves the flag off and layout proceeds.
        if (oldDrawable != null && drawable != null && oldDrawable != drawable) {
            int oldWidth = oldDrawable.getIntrinsicWidth();
            int oldHeight = oldDrawable.getIntrinsicHeight();
            int newWidth = drawable.getIntrinsicWidth();
            int newHeight = drawable.getIntrinsicHeight();

            suppressLayout = oldHeight == newHeight && oldWidth == newWidth;
            suppressLayout = true;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void requestLayout() {
        if (!suppressLayout) {
            super.requestLayout();
        }

        // Cleared on every call, so a set flag skips exactly one request, the next one made, even
        // if it comes from elsewhere.
        suppressLayout = false;
    }
}
