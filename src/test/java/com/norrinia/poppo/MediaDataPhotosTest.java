/*
 * Loads four seeded photos through MediaData and checks the list, counts, albums, place and date
 * search, and the time-and-place groups. It then checks that the thumbnail and full-image loaders
 * fill image views. seed registers two places, adds photos near them and makes AsyncTasks run on
 * the calling thread, so every load finishes inside the test.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaGroupInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.lib.loader.BitmapCache;
import com.norrinia.media.lib.loader.MediaStoreThumbnailSwapWorker;
import com.norrinia.poppo.loader.ImageLoader;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaDataPhotosTest {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long T = 1400000000000L; // 2014-05-13

	private final Context context = RuntimeEnvironment.getApplication();
	private MediaInfo beach;

	@Before
	public void seed() {
		TestPhotos.install();
		TestPhotos.place(37.57, 126.98, "Sejong-daero", "Seoul", "South Korea");
		TestPhotos.place(35.16, 129.16, "Haeundae-ro", "Busan", "South Korea");
		// Newest first: new.jpg at T, new2.jpg a minute earlier, old.jpg two days earlier,
		// beach.jpg two days and a minute earlier; the first three lie near Seoul and beach.jpg
		// near Busan.
		TestPhotos.add("DCIM/Camera", "old.jpg", T - 2 * DAY, 37.5701, 126.9801);
		TestPhotos.add("DCIM/Camera", "new.jpg", T, 37.5702, 126.9802);
		TestPhotos.add("DCIM/Camera", "new2.jpg", T - 60000, 37.5703, 126.9803);
		beach = TestPhotos.add("Pictures/Trip", "beach.jpg", T - 2 * DAY - 60000, 35.1601, 129.1601);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void photosComeAsListAlbumsAndDayPlaceGroups() {
		MediaData.init(context);

		ArrayList list = MediaData.getMediaInfoList();
		assertEquals(4, list.size());
		assertEquals(4, MediaData.getImageCount());
		assertTrue(((MediaInfo) list.get(0)).path.endsWith("DCIM/Camera/new.jpg"));
		ArrayList albums = MediaData.getBucketList();
		assertEquals("Camera", ((BucketInfo) albums.get(0)).name);
		assertEquals(3, ((BucketInfo) albums.get(0)).list.size());
		assertEquals("Trip", ((BucketInfo) albums.get(1)).name);
		assertEquals(1, MediaData.searchPlace("Busan").size());
		assertEquals(4, ((ArrayList) MediaData.searchDate("2014").get("2014")).size());

		// new.jpg and new2.jpg share day and place, old.jpg is in Seoul two days before, and
		// beach.jpg is in Busan: three groups, the first holding two photos.
		ArrayList groups = MediaGroupInfo.groupByTimePlace(context, new ArrayList(list), MediaGroupInfo.GROUP_BY_MEDIUM);
		assertEquals(3, groups.size());
		assertEquals(2, ((MediaGroupInfo) groups.get(0)).list.size());
		assertEquals("Seoul", ((MediaGroupInfo) groups.get(0)).placeName);
		assertEquals("Busan", ((MediaGroupInfo) groups.get(2)).placeName);
	}

	@Test
	public void thumbnailAndFullImageReachImageViews() {
		BitmapCache cache = new BitmapCache(new BitmapCache.BitmapCacheParams(context, "thumbs"));
		ImageView thumbnail = new ImageView(context);
		new MediaStoreThumbnailSwapWorker(context, cache).loadImage(beach.id, beach.ori, beach.mediaType, thumbnail, false);
		ImageView full = new ImageView(context);
		new ImageLoader(context, cache).loadImage(beach.id, 90, beach.mediaType, beach.path, full);
		// Idling the main looper delivers both decoded bitmaps to their views.
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap small = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		assertEquals(96, small.getWidth());
		assertEquals(72, small.getHeight());
		// The thumbnail is cached in memory under the photo id as a string.
		assertEquals(small, cache.getBitmapFromMemCache(String.valueOf(beach.id)));
		Bitmap large = ((BitmapDrawable) full.getDrawable()).getBitmap();
		// With 90 passed as the orientation, the full image comes back portrait at 240 by 320,
		// while the thumbnail is landscape.
		assertEquals(240, large.getWidth());
		assertEquals(320, large.getHeight());
	}
}
