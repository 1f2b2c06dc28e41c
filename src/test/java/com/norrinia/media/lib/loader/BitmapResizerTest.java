/*
 * Checks the sample size chosen when a 4000 by 3000 photo is decoded to fit a 400 by 300 request.
 */
package com.norrinia.media.lib.loader;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapResizerTest {

	@Test
	public void aLargePhotoIsSampledDownToTheRequestedSizeAndNoFurther() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// At 8 the decode is 500 by 375, which is still no smaller than the request.
		assertEquals(8, BitmapResizer.calculateInSampleSize(options, 400, 300));
	}
}
