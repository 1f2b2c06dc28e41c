/*
 * Tests RecyclingSquareFImageView together with RecyclingBitmapDrawable. The bitmap's recycling
 * depends both on whether the drawable is cached and on whether it was shown in a view. A
 * foreground set after drawing gets its bounds on the next draw, and measuring makes the height
 * equal the width.
 */
package com.norrinia.poppo.lib.view.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclingSquareFImageViewTest {

	@Test
	public void bitmapIsRecycledOnlyWhenNeitherShownNorCachedAfterBeingShown() {
		Context context = RuntimeEnvironment.getApplication();
		RecyclingSquareFImageView view = new RecyclingSquareFImageView(context);
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(context.getResources(), bitmap);
		// Cached and then uncached without ever being shown, the bitmap must survive.
		drawable.setIsCached(true);
		drawable.setIsCached(false);
		assertFalse(bitmap.isRecycled());

		drawable.setIsCached(true);
		// Shown and then removed while still cached: the cache keeps the bitmap alive.
		view.setImageDrawable(drawable);
		view.setImageDrawable(null);
		assertFalse(bitmap.isRecycled());
		// Uncaching after the drawable was shown and is no longer displayed is the one case that
		// recycles.
		drawable.setIsCached(false);
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void aForegroundReplacedAfterDrawingIsPlacedOnTheNextDraw() {
		RecyclingSquareFImageView view = new RecyclingSquareFImageView(RuntimeEnvironment.getApplication());
		view.setForeground(new ShapeDrawable());
		view.layout(0, 0, 100, 100);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// A first draw places the old foreground; the new one is set afterwards, so its bounds
		// come only from the second draw.
		view.draw(canvas);

		ShapeDrawable play = new ShapeDrawable();
		play.setIntrinsicWidth(20);
		play.setIntrinsicHeight(20);
		view.setForeground(play);
		view.draw(canvas);
		// The 20x20 foreground sits at its intrinsic size at the top left, not stretched over the
		// 100x100 view.
		assertEquals(new Rect(0, 0, 20, 20), play.getBounds());
	}

	@Test
	public void clearingTheForegroundLeavesTheImageDrawn() {
		RecyclingSquareFImageView view = new RecyclingSquareFImageView(RuntimeEnvironment.getApplication());
		view.setForeground(new ShapeDrawable());
		view.setForeground(null);
		// Removing the foreground must not leave the view marked as not drawing, or its image
		// would not be drawn.
		assertFalse(view.willNotDraw());
	}

	@Test
	public void isAsHighAsItIsWide() {
		RecyclingSquareFImageView view = new RecyclingSquareFImageView(RuntimeEnvironment.getApplication());
		// Width exactly 120 and height unconstrained: the measured height follows the width.
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(120, view.getMeasuredHeight());
	}
}
