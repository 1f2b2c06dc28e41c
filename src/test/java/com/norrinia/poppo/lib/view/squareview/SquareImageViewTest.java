/*
 * Robolectric test that SquareImageView sizes its height from its width. Measured with an exact
 * width of 120 and an exact height of 500, it reports a height of 120, so the height spec loses.
 */
package com.norrinia.poppo.lib.view.squareview;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareImageViewTest {

	@Test
	public void heightFollowsWidth() {
		SquareImageView view = new SquareImageView(RuntimeEnvironment.getApplication());
		view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
		assertEquals(120, view.getMeasuredHeight());
	}
}
