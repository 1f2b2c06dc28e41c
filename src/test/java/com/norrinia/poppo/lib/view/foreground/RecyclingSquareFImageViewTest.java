package com.norrinia.poppo.lib.view.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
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
		drawable.setIsCached(true);
		drawable.setIsCached(false);
		assertFalse(bitmap.isRecycled());

		drawable.setIsCached(true);
		view.setImageDrawable(drawable);
		view.setImageDrawable(null);
		assertFalse(bitmap.isRecycled());
		drawable.setIsCached(false);
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void isAsHighAsItIsWide() {
		RecyclingSquareFImageView view = new RecyclingSquareFImageView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(120, view.getMeasuredHeight());
	}
}
