/*
 * Square image view that keeps RecyclingBitmapDrawable counts in step with what it shows. Each
 * setImageDrawable marks the new drawable as displayed before releasing the old one, and detaching
 * releases the current one.
 */
package com.norrinia.poppo.lib.view.foreground;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;

/**
 * A square FImageView (as high as it is wide) that tells a RecyclingBitmapDrawable when it starts
 * and stops showing it.
 */
public class RecyclingSquareFImageView extends FImageView {

	public RecyclingSquareFImageView(Context context) {
		super(context);
	}

	public RecyclingSquareFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec for both dimensions makes the height follow the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		// New before old, so setting the same drawable again leaves its count where it was and
		// never lets it touch zero in between.
		notifyDisplayed(drawable, true);
		notifyDisplayed(previous, false);
	}

	/**
	 * The view no longer shows its drawable once it leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable lowers its display count, so a bitmap that no cache holds is
		// recycled here.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	private static void notifyDisplayed(Drawable drawable, boolean displayed) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setIsDisplayed(displayed);
		}
	}
}
