/*
 * Two-pass blur on ARGB pixels: fastblur copies the bitmap and reads its pixels into an array. It
 * then runs boxBlur along the rows into a second array and along the columns back into the first,
 * and writes the pixels out. The instance reuses both arrays across calls, growing them for larger
 * bitmaps, with no locking, so one instance must not run on two threads at once.
 */
package com.norrinia.poppo.lib.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in Java: each pixel becomes the average of the square of pixels within the radius
 * around it (a box blur, run along the rows and then along the columns; edge pixels repeat). An
 * instance keeps its pixel buffers for the next call until destroy().
 */
public class BlurHelper {

	/**
	 * Holds the source pixels and, after the column pass, the result.
	 */
	private int[] pixels;
	/**
	 * Receives the row pass and feeds the column pass.
	 */
	private int[] buffer;

	/**
	 * The context is not kept.
	 */
	public BlurHelper(Context context) {
	}

	/**
	 * Builds a fresh instance on every call, so no buffers carry over.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		return new BlurHelper(context).fastblur(sentBitmap, radius);
	}

	/**
	 * Returns a blurred, mutable ARGB_8888 copy; the source is left as it is. A radius below 1 gives
	 * an unblurred copy.
	 */
	public Bitmap fastblur(Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The buffers only grow; a smaller bitmap uses just the first width*height entries.
		if (pixels == null || pixels.length < width * height) {
			pixels = new int[width * height];
			buffer = new int[width * height];
		}
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boxBlur(pixels, buffer, width, height, 1, width, radius);
		// Swapping len and lines with step width walks down a column: for width 4, column 1 reads
		// indices 1, 5 and 9.
		boxBlur(buffer, pixels, height, width, width, 1, radius);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Averages along each of the lines: a line starts at line * lineStep and its len pixels lie
	 * step apart. A running sum adds the pixel entering the window and drops the one leaving it.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
		// Example: radius 2 gives div 5, so each output channel is the truncated mean of five
		// pixels.
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// Seeds the window for pixel 0. Indices below 0 clamp to the first pixel, so with
			// radius 2 that pixel counts three times.
			for (int i = -radius; i <= radius; i++) {
				int pixel = in[start + Math.min(Math.max(i, 0), len - 1) * step];
				// The unsigned shift keeps alpha's top bit from being sign-extended.
				a += pixel >>> 24;
				r += (pixel >> 16) & 0xff;
				g += (pixel >> 8) & 0xff;
				b += pixel & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Each channel's sum is at most 255 times div, so the quotient fits in 8 bits.
				out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// Updating after the write moves the window to i+1: it gains pixel i+radius+1 and
				// loses pixel i-radius, both clamped to the line's ends.
				int add = in[start + Math.min(i + radius + 1, len - 1) * step];
				int drop = in[start + Math.max(i - radius, 0) * step];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}

	/**
	 * Drops the pixel buffers.
	 */
	public void destroy() {
		// The next fastblur then allocates new arrays.
		pixels = null;
		buffer = null;
	}
}
