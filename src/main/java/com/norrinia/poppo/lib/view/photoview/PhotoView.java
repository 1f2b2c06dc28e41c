/*
 * ImageView for one zoomable photo: the constructor switches to matrix scaling and creates a
 * PhotoViewAttacher, and every setter forwards to that attacher's fields or methods. Content
 * changes and size changes both call attacher.update(), so the fit is recomputed. Touches go to
 * the foreground handling first, and on detach the bitmap may be recycled.
 */
package com.norrinia.poppo.lib.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norrinia.poppo.lib.view.foreground.FImageView;

/**
 * An FImageView whose photo fits the view and zooms by pinch, double tap or setScale; the
 * PhotoViewAttacher does the gestures and keeps the matrix.
 */
public class PhotoView extends FImageView {

	/**
	 * The media id of the photo shown.
	 */
	public long content_id;

	/**
	 * Set while the photo shown is only its thumbnail.
	 */
	public boolean isThumbnail;

	private PhotoViewAttacher attacher;

	/**
	 * While set, the bitmap shown is recycled when the view leaves the window.
	 */
	private boolean autoRecycle = true;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scaling lets the attacher's matrix decide where the photo is drawn.
		setScaleType(ScaleType.MATRIX);
		attacher = new PhotoViewAttacher(this);
	}

	/**
	 * A new photo is fitted again at scale 1. ImageView's constructor may call this before the
	 * attacher exists.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null)
			attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refits after layout, because the fitted scale depends on the view's size.
		attacher.update();
	}

	/**
	 * A touch on the foreground drawable goes to its click listener; everything else to the
	 * gestures.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// handleTouchEvent comes from FImageView; if it consumes the event, the attacher never
		// sees it.
		return handleTouchEvent(event) || attacher.onTouch(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Drawable drawable = getDrawable();
		// A drawable that is not a BitmapDrawable is left alone.
		if (autoRecycle && drawable instanceof BitmapDrawable) {
			// Cleared before recycling so the view never draws a recycled bitmap; that bitmap
			// cannot be shown anywhere else afterwards.
			setImageDrawable(null);
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}

	public void setAutoRecycle(boolean autoRecycle) {
		// Set it to false to keep the bitmap usable after the view is detached.
		this.autoRecycle = autoRecycle;
	}

	public void setExtendedActionListener(ExtendedActionListener listener) {
		// The listener is stored on the attacher, which makes the callbacks.
		attacher.actionListener = listener;
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.tapListener = listener;
	}

	/**
	 * With false the photo no longer zooms or drags; taps are still reported.
	 */
	public void enable(boolean enable) {
		attacher.enabled = enable;
	}

	/**
	 * Where the photo is drawn on the view, as it is zoomed and moved.
	 */
	public RectF getDisplayRect() {
		return attacher.getDisplayRect();
	}

	/**
	 * Zooms about the view's centre; 1 is the fitted size.
	 */
	public void setScale(float scale) {
		// Example: a 1080x1920 view zooms about the point 540, 960.
		attacher.setScale(scale, getWidth() / 2f, getHeight() / 2f);
	}
}
