/*
 * Checks that releasing a pull on ParallaxHeaderGridView starts the reset animation even when
 * setViewsBounds found no header child. The header and the image are both 300 px square.
 */
package com.norrinia.view;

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
public class ParallaxHeaderGridViewTest {

	@Test
	public void releaseResetsAPulledHeaderThatHasNoHeaderChild() {
		ParallaxHeaderGridView grid = new ParallaxHeaderGridView(RuntimeEnvironment.getApplication());
		View header = new View(grid.getContext());
		header.setLayoutParams(new AbsListView.LayoutParams(300, 300));
		grid.addHeaderView(header);
		ImageView image = new ImageView(grid.getContext());
		image.setImageDrawable(new BitmapDrawable(grid.getContext().getResources(), Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		grid.setParallaxView(header, image);
		// Metrics taken before the grid has laid out any cell, so there is no header child.
		header.layout(0, 0, 300, 300);
		// The header is laid out by hand so setViewsBounds has sizes to read while the grid has no
		// children of its own.
		assertTrue(grid.setViewsBounds(2.0));
		assertNull(grid.headerChild);

		// A 40 px pull past the top, made by touch, grows the header from 300 to 320 px.
		grid.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
		assertEquals(320, header.getLayoutParams().height);
		// The header is laid out at its new height so the release sees it taller than its first
		// 300 px.
		header.layout(0, 0, 300, 320);
		// ACTION_UP ends the pull, which must start a ResetAnimimation on the header.
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(header.getAnimation() instanceof ParallaxHeaderGridView.ResetAnimimation);
	}
}
