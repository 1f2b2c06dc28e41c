/*
 * Runs the blur helpers on small bitmaps under Robolectric: fastblur on an 8x8 two-colour source,
 * and BlurViewTask drawing part of a laid-out view into a shrunk bitmap.
 */
package com.norrinia.poppo.lib.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurHelperTest {

	/** Black left half, white right half: the blur greys the pixels near the edge and leaves the source alone. */
	@Test
	public void fastblurMixesPixelsAcrossAnEdge() {
		Bitmap src = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLACK);
		for (int x = 4; x < 8; x++)
			for (int y = 0; y < 8; y++)
				src.setPixel(x, y, Color.WHITE);

		// With radius 2, column 0 is four columns from the first white one and column 7 four from
		// the last black one, so both keep their colour, while column 3 lies right next to white
		// column 4.
		Bitmap out = BlurHelper.fastblur(RuntimeEnvironment.getApplication(), src, 2);

		assertEquals(Color.BLACK, out.getPixel(0, 3));
		assertEquals(Color.WHITE, out.getPixel(7, 3));
		int grey = Color.red(out.getPixel(3, 3));
		assertTrue("grey " + grey, grey > 0 && grey < 255);
		// The source keeps its white column, so the blur is written to a separate bitmap.
		assertEquals(Color.WHITE, src.getPixel(4, 3));
	}

	/** The region is drawn shrunk by the scale factor, blurred, and handed back mutable for tinting. */
	@Test
	public void blurViewReturnsTheShrunkRegion() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		View view = new View(activity);
		view.setBackgroundColor(Color.RED);
		view.layout(0, 0, 400, 300);
		BlurViewTask task = new BlurViewTask(activity);
		task.setScaleFactor(10f);

		// A scale factor of 10 on the 400x200 region gives 40x20; a view that is red all over
		// stays red at the centre pixel (20, 10) after blurring.
		Bitmap out = task.blurView(view, new Rect(0, 100, 400, 300), 24);

		assertEquals(40, out.getWidth());
		assertEquals(20, out.getHeight());
		assertTrue(out.isMutable());
		assertEquals(Color.RED, out.getPixel(20, 10));
		task.destory();
	}
}
