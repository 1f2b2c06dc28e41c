/*
 * Exercises BitmapCache under Robolectric, with a fresh cache whose disk layer is opened before
 * use. Renaming an entry moves it in both the memory and disk layers. A removed bitmap goes into a
 * reusable set that hands it out once, for a decode it can fit.
 */
package com.norrinia.media.lib.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

	private BitmapCache openCache() {
		// The disk layer is opened explicitly before any disk lookup.
		BitmapCache cache = new BitmapCache(new BitmapCache.BitmapCacheParams(RuntimeEnvironment.getApplication(), "test"));
		cache.initDiskCache();
		return cache;
	}

	@Test
	public void replaceFilesMemoryAndDiskEntriesUnderTheNewKey() {
		BitmapCache cache = openCache();
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cache.addBitmapToCache("1", bitmap);

		cache.replaceBitmapCache("1", "2");

		assertNull(cache.getBitmapFromMemCache("1"));
		assertNull(cache.getBitmapFromDiskCache("1"));
		// The memory layer keeps the same instance, while the disk layer is only checked for a
		// decoded bitmap.
		assertSame(bitmap, cache.getBitmapFromMemCache("2"));
		assertNotNull(cache.getBitmapFromDiskCache("2"));
	}

	@Test
	public void removedBitmapIsReusedOnceForADecodeItCanHold() {
		BitmapCache cache = openCache();
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cache.addBitmapToCache("1", bitmap);
		cache.removeBitmapFromCache("1");
		assertNull(cache.getBitmapFromMemCache("1"));
		assertNull(cache.getBitmapFromDiskCache("1"));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 200;
		options.outHeight = 200;
		// At full size, a 200 by 200 decode does not fit the 100 by 100 bitmap.
		assertNull(cache.getBitmapFromReusableSet(options));
		options.inSampleSize = 2;
		// An inSampleSize of 2 shrinks the decode to 100 by 100, which the removed bitmap can
		// hold.
		assertSame(bitmap, cache.getBitmapFromReusableSet(options));
		// The bitmap left the reusable set when it was handed out.
		assertNull(cache.getBitmapFromReusableSet(options));
	}
}
