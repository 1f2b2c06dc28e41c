package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.MediaInfo;
import com.norrinia.testutil.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The thumbnail loader on a photo of the MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {

	@Test
	public void aPhotosThumbnailIsShownTurnedByItsOrientation() throws Exception {
		// A null folder and null places leave the photo added below as the only one, with the
		// bundled places file.
		Start.host(null, null);
		MediaInfo photo = TestPhotos.add("DCIM/Camera", "wide.jpg", 1714564800000L, 0, 0);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		new ThumbnailLoader(RuntimeEnvironment.getApplication()).loadImage(photo.id,
				MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 90, view);
		// settle keeps the looper running while the loader's pool is busy, so the loaded drawable
		// has been set on the view before the checks.
		Start.settle();

		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		// The 320x240 photo's 96x72 micro thumbnail, turned a quarter.
		assertEquals(72, view.getDrawable().getIntrinsicWidth());
		assertEquals(96, view.getDrawable().getIntrinsicHeight());
	}
}
