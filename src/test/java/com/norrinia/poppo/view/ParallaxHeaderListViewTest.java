/*
 * Robolectric test of ParallaxHeaderListView's pull-to-stretch header, which calls overScrollBy
 * directly with a vertical delta of −40 for a pull and +50 for a push back.
 */
package com.norrinia.poppo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParallaxHeaderListViewTest {

	@Test
	public void pullStretchesHeaderUpToZoomedImageAndReleaseResetsIt() {
		ParallaxHeaderListView list = new ParallaxHeaderListView(RuntimeEnvironment.getApplication(), null);
		View header = new View(list.getContext());
		header.setLayoutParams(new AbsListView.LayoutParams(300, 300));
		ImageView image = new ImageView(list.getContext());
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		image.setImageDrawable(new BitmapDrawable(list.getContext().getResources(), square));
		list.setParallaxView(header, image);

		// No bounds yet: a pull does nothing.
		list.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
		assertEquals(300, header.getLayoutParams().height);

		// Bounds need a laid-out header: with header and image both 300 high, a factor of 2.0
		// gives a maximum of 600.
		header.layout(0, 0, 300, 300);
		list.setViewsBounds(2.0);
		assertEquals(600, list.drawableMaxHeight);
		list.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
		// A −40 pull adds half of itself to the header's laid-out height: 300 + 20 = 320.
		assertEquals(320, header.getLayoutParams().height);
		header.layout(0, 0, 300, 590);
		// From a laid-out height of 590, the same pull would reach 610, so it is capped at 600.
		list.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
		assertEquals(600, header.getLayoutParams().height);
		// Scrolling back shrinks it, consuming the scroll, never below the header's own height.
		header.layout(0, 0, 300, 320);
		// Shrinking from 320 would go below 300, so it stops at the header's own height and
		// reports the scroll as consumed.
		assertTrue(list.overScrollBy(0, 50, 0, 0, 0, 0, 0, 0, true));
		assertEquals(300, header.getLayoutParams().height);

		assertNull(header.getAnimation());
		// Lifting the finger starts the reset animation on the header.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(header.getAnimation() instanceof ParallaxHeaderListView.ResetAnimimation);
	}
}
