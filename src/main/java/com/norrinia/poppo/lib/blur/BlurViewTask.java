/*
 * Renders a region of a view into a downscaled bitmap and blurs it with one shared BlurHelper.
 * That helper's buffers are reused across calls until destory() releases them.
 */
package com.norrinia.poppo.lib.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Draws a region of a view, shrunk by the scale factor, and blurs it: the blurred backgrounds
 * behind the footers and the bottom album strip.
 */
public class BlurViewTask {

	/**
	 * One helper per task, so successive blurs reuse its arrays.
	 */
	private final BlurHelper blurHelper;

	/**
	 * Each side of the region is divided by it, so 10 keeps a hundredth of the pixels to blur.
	 */
	private float scaleFactor = 1f;

	public BlurViewTask(FragmentActivity activity) {
		blurHelper = new BlurHelper(activity);
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	/**
	 * region is in the view's coordinates. Returns a mutable bitmap of the region's size divided by
	 * the scale factor (at least 1x1), blurred with the radius in its own, shrunk pixels.
	 */
	public Bitmap blurView(View view, Rect region, int radius) {
		// Example: a 1080x200 region at scale 10 gives a 108x20 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (region.width() / scaleFactor)),
				Math.max(1, (int) (region.height() / scaleFactor)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Scaling comes before translating, so the region's top-left corner lands at the bitmap
		// origin at the reduced size.
		canvas.scale(1f / scaleFactor, 1f / scaleFactor);
		canvas.translate(-region.left, -region.top);
		view.draw(canvas);
		Bitmap blurred = blurHelper.fastblur(bitmap, radius);
		// fastblur returned a copy, so the unblurred drawing can be freed here.
		bitmap.recycle();
		return blurred;
	}

	public void destory() {
		// The helper stays usable; a later blur allocates its buffers again.
		blurHelper.destroy();
	}
}
