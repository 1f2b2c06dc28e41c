/*
 * Turns touches on a PhotoView into changes of its image matrix. onTouch feeds every event to a
 * ScaleGestureDetector and a GestureDetector, and both call back into this object. Pinch, double
 * tap and scroll edit suppMatrix, then apply composes baseMatrix and suppMatrix into drawMatrix,
 * which the view draws with. update must run once the view has a size and a drawable, because
 * until then baseMatrix is identity. The pull-out drag keeps its state (dragging and its start
 * point) across onScroll calls; onTouch ends it on up or cancel, reports to actionListener and
 * refits the photo.
 */
package com.norrinia.poppo.lib.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The gestures of a PhotoView. The photo is drawn with baseMatrix, which fits it in the view,
 * followed by suppMatrix, the user's zoom and move. Pinch zooms between 1 and MAX_SCALE, a double
 * tap zooms to MID_SCALE and back, and a drag moves a zoomed photo. At scale 1 a drag that is
 * more down or up than sideways pulls the photo out: it follows the finger, shrinks as it gets
 * further from where it started, and goes back when the finger comes up.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Scales here are read from suppMatrix alone, so 1 is the fitted size and 2 is twice that.
	 */
	static final float MID_SCALE = 2f;
	static final float MAX_SCALE = 4f;

	/**
	 * A pulled photo shrinks by its drag distance over the view height, to no less than this.
	 */
	static final float MIN_DRAG_SCALE = 0.2f;

	/**
	 * Told of a tap on the view, with where on the view it was.
	 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final PhotoView view;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * getDisplayRect returns this object itself, so a rect a caller holds is overwritten by the
	 * next call.
	 */
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array for Matrix.getValues, reused so that getScale allocates nothing.
	 */
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	/**
	 * A pull-out drag only starts while this is set.
	 */
	ExtendedActionListener actionListener;
	OnViewTapListener tapListener;
	boolean enabled = true;

	/**
	 * Set in onScroll when a pull-out drag starts, and cleared in onTouch on up or cancel; the
	 * start point is the down position in view coordinates.
	 */
	private boolean dragging = false;
	private float dragStartX;
	private float dragStartY;

	PhotoViewAttacher(PhotoView view) {
		this.view = view;
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
		gestureDetector = new GestureDetector(view.getContext(), this);
	}

	/**
	 * Fits the drawable in the view, centred, and drops any zoom.
	 */
	void update() {
		Drawable drawable = view.getDrawable();
		int width = view.getWidth();
		int height = view.getHeight();
		baseMatrix.reset();
		// Without a view size or drawable dimensions, baseMatrix stays identity and the photo is
		// drawn at its own size from the top left. For example, a 2000x1000 photo in a 1000x1000
		// view is scaled by 0.5 to 1000x500, with 250 px left above and below.
		if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
		}
		// Dropping suppMatrix undoes both a zoom and a pull-out drag.
		suppMatrix.reset();
		apply();
	}

	private void apply() {
		// Base comes first and supp is post-concatenated, so supp's scale and move act in view
		// coordinates on the already fitted photo.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		view.setImageMatrix(drawMatrix);
	}

	float getScale() {
		suppMatrix.getValues(values);
		// Only uniform scales and moves are ever put into suppMatrix, so MSCALE_X is the zoom
		// factor.
		return values[Matrix.MSCALE_X];
	}

	RectF getDisplayRect() {
		Drawable drawable = view.getDrawable();
		if (drawable == null) {
			displayRect.setEmpty();
		} else {
			// Maps the photo's own bounds through drawMatrix as last set, which gives where it
			// lies on the view.
			displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(displayRect);
		}
		return displayRect;
	}

	void setScale(float scale, float focusX, float focusY) {
		// The scale is made relative: at 1.5, a target of 3 posts a ratio of 2 about the focus
		// point.
		float ratio = scale / getScale();
		suppMatrix.postScale(ratio, ratio, focusX, focusY);
		// Runs before apply, so the view never draws the photo out of place.
		keepInView();
		apply();
	}

	/**
	 * Moves the zoomed photo so that it is centred on each axis where it is smaller than the view,
	 * and leaves no gap at an edge where it is larger.
	 */
	private void keepInView() {
		// drawMatrix is refreshed without being pushed to the view, so that getDisplayRect sees
		// the new zoom.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		suppMatrix.postTranslate(shift(rect.left, rect.right, view.getWidth()), shift(rect.top, rect.bottom, view.getHeight()));
	}

	private static float shift(float start, float end, int size) {
		// Smaller than the view, it is centred: 100..700 in 1000 shifts by (1000-600)/2-100 = 100
		// to 200..800. Larger, with a gap at the start (left 50), it shifts by -50; with a gap at
		// the end (right 900 of 1000), it shifts by 100.
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	boolean onTouch(MotionEvent ev) {
		int action = ev.getActionMasked();
		// The pager may not take a touch that starts on a zoomed photo until the photo's edge is
		// reached (see onScroll).
		if (action == MotionEvent.ACTION_DOWN)
			view.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		// Both detectors see every event, and the scale detector goes first so that onScroll can
		// check isInProgress.
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		// This check comes after the detectors, so the last onScroll of the drag has already been
		// applied.
		if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			dragging = false;
			if (actionListener != null)
				actionListener.onEndDrag(dragStartX, dragStartY, ev.getX(), ev.getY());
			// A disabled view's matrix is left to whoever disabled it.
			if (enabled)
				update();
		}
		// Every touch is consumed, so the view gets the whole gesture.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Fires only after the double-tap window has passed, so a double tap never also reports a
		// tap.
		if (tapListener != null)
			tapListener.onViewTap(view, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!enabled)
			return false;
		// At 1 it zooms to 2 about the tap; at 2 or more (say after a pinch to 3) it goes back to
		// 1, where keepInView centres it again.
		setScale(getScale() < MID_SCALE ? MID_SCALE : 1f, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// e1 can be null when the down event was not seen; a running pinch takes precedence over
		// scrolling.
		if (!enabled || e1 == null || scaleDetector.isInProgress())
			return false;
		// A drag starts only when the photo is fitted, a listener is set and the move from the
		// down point is more vertical: from down (100,100) to (110,140), dy 40 beats dx 10.
		if (!dragging && getScale() < 1.01f && actionListener != null
				&& Math.abs(e2.getY() - e1.getY()) > Math.abs(e2.getX() - e1.getX())) {
			dragging = true;
			dragStartX = e1.getX();
			dragStartY = e1.getY();
			// From here on, the pager may not take the gesture.
			view.getParent().requestDisallowInterceptTouchEvent(true);
			actionListener.onStartDrag(dragStartX, dragStartY, e2.getX(), e2.getY());
		}
		if (dragging) {
			// The distance is taken up or down alike: in a 1000 px tall view a 300 px pull gives
			// 0.7, and a 900 px pull gives 0.1, which is clamped to 0.2.
			float scale = Math.max(MIN_DRAG_SCALE, 1 - Math.abs(e2.getY() - dragStartY) / view.getHeight());
			// The point under the finger at the start stays under the finger.
			suppMatrix.setScale(scale, scale, dragStartX, dragStartY);
			suppMatrix.postTranslate(e2.getX() - dragStartX, e2.getY() - dragStartY);
			apply();
			// Read after apply, so the reported left and top are where the shrunk photo is now
			// drawn.
			RectF rect = getDisplayRect();
			if (actionListener != null)
				actionListener.onDragScaleAction(view, drawMatrix, scale, rect.left, rect.top);
			return true;
		}
		// distanceX and distanceY are the last position minus the current one, hence the negation
		// so that the photo follows the finger.
		if (getScale() > 1.01f) {
			suppMatrix.postTranslate(-distanceX, -distanceY);
			keepInView();
			apply();
			// distanceX below 0 means the finger moves right, so the photo's left edge is the one
			// approaching; at or past 0 it is reached.
			RectF rect = getDisplayRect();
			// At the edge it is moved towards, the rest of the drag may go to the pager.
			if ((distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= view.getWidth()))
				view.getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		}
		// A fitted photo with a sideways move, or with no listener, is left to the parent.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false ends this scale gesture, so a pinch cannot break into a pull-out drag.
		if (!enabled || dragging)
			return false;
		if (actionListener != null)
			actionListener.onStartScale();
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Clamped on every event: at 3.5 a factor of 1.2 gives 4.2, which becomes 4; at 1 a factor
		// of 0.8 stays 1.
		float scale = Math.min(MAX_SCALE, Math.max(1f, getScale() * detector.getScaleFactor()));
		setScale(scale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// ScaleGestureDetector calls this only after onScaleBegin returned true, so onStartScale
		// and onEndScale come in pairs.
		if (actionListener != null)
			actionListener.onEndScale();
	}
}
