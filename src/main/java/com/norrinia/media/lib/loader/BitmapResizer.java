package com.norrinia.media.lib.loader;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.norrinia.poppo.lib.util.Utils;

import java.io.FileDescriptor;

public class BitmapResizer {
	private static final String TAG = "BitmapResizer";

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, BitmapCache bitmapCache) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels;
		// calculateInSampleSize needs these.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Reusing a bitmap through inBitmap needs Honeycomb or later.
		if(Utils.hasHoneycomb()){
			applyReusableBitmap(options, bitmapCache);
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight, BitmapCache bitmapCache) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		if(Utils.hasHoneycomb()){
			applyReusableBitmap(options, bitmapCache);
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	public static Bitmap decodeSampledBitmapFromDescriptor(
			FileDescriptor fileDescriptor, int reqWidth, int reqHeight, BitmapCache bitmapCache) {

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		if(Utils.hasHoneycomb()){
			applyReusableBitmap(options, bitmapCache);
		}

		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void applyReusableBitmap(BitmapFactory.Options options, BitmapCache bitmapCache) {
		// Decoded bitmaps must be mutable so they can later be reused as inBitmap.
		options.inMutable = true;
		if (bitmapCache != null) {
			Bitmap inBitmap = bitmapCache.getBitmapFromReusableSet(options);
			if (inBitmap != null) {
				options.inBitmap = inBitmap;
			}
		}
	}

	/**
	 * Example: 4000x3000 requested at 400x300. The first loop gives 8. Then 12,000,000/64 =
	 * 187,500 decoded pixels stay within the 240,000 cap, so 8 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		// Stays 1 when the image already fits. It also stays 1 when a failed bounds decode left
		// the sizes at -1.
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

			long totalPixels = width * height / (inSampleSize * inSampleSize);

			// Anything more than 2x the requested pixels we'll sample down further
			final long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap) {
				// Doubling the sample size quarters the decoded pixels.
				totalPixels /= 4;
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
