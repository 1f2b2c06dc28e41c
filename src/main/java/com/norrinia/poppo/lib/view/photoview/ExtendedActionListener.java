/*
 * Callback interface for PhotoView gestures beyond plain zoom: the start and end of a drag with
 * their coordinates, each move of the dragged photo, and the start and end of a pinch.
 */
package com.norrinia.poppo.lib.view.photoview;

import android.graphics.Matrix;

/**
 * Told when a PhotoView's photo is pulled out by a drag, and when a pinch zoom starts and ends.
 */
public interface ExtendedActionListener {

	/**
	 * A drag at the fitted scale began: from where the finger went down to where it is now.
	 */
	void onStartDrag(float lastX, float lastY, float curX, float curY);

	/**
	 * The finger came up: from where the drag began to where it ended.
	 */
	void onEndDrag(float lastX, float lastY, float curX, float curY);

	/**
	 * The pulled photo moved: the matrix it is drawn with, its scale against the fitted size, and the
	 * top left corner of the photo on the view.
	 */
	void onDragScaleAction(PhotoView view, Matrix matrix, float scaleFactor, float focusX, float focusY);

	/**
	 * The pinch start and end calls carry no data.
	 */
	void onStartScale();

	void onEndScale();
}
