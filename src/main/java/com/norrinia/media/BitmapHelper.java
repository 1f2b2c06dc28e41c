/*
 * Static bitmap helpers that turn a thumbnail upright by its orientation and measure a drawable's
 * bitmap in bytes.
 */
package com.norrinia.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

public class BitmapHelper {

	/**
	 * Turns the bitmap clockwise by degrees (MediaStore's orientation). A null bitmap gives null,
	 * and 0 degrees gives the same bitmap.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		// The modulo also passes 360 and -360 through unchanged; 90 or 270 give a bitmap with
		// width and height swapped.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bytes held by the drawable's bitmap.
	 */
	public static int getBitmapSize(BitmapDrawable drawable) {
		return drawable.getBitmap().getByteCount();
	}
}
