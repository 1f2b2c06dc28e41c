/*
 * Tests PhotoView on the item_photo layout. setUp fits a 100x50 bitmap into a 200x200 view, and
 * touch sends events with a clock of its own, kept in t. Listener callbacks are logged as strings
 * in calls, so each test can compare the order and values it received.
 */
package com.norrinia.poppo.lib.view.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norrinia.poppo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	private PhotoView view;
	private final List<String> calls = new ArrayList<String>();
	/**
	 * Each touch moves this event clock on by 60 ms, so a down and its up are 60 ms apart and a
	 * double tap's second down follows the first up by 60 ms.
	 */
	private long t;

	/** A 100x50 photo on the detail page layout, 200x200: it fits as 200x100. */
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View page = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
		activity.setContentView(page, new FrameLayout.LayoutParams(200, 200));
		view = (PhotoView) page.findViewById(R.id.photoview);
		// The bitmap is fitted at scale 2 to 200x100 and centred vertically: top 50, bottom 150.
		view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		// Idling runs the posted layout work, so the display rect is set before a test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		t = SystemClock.uptimeMillis();
	}

	private void touch(int action, float x, float y) {
		// Argument order matters: downTime is t before the increment and eventTime is t after it.
		// With t at 1000, a down gets 1000 to 1060 and the following up gets 1060 to 1120.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t += 60, action, x, y, 0));
	}

	private void doubleTap() {
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 100, 100);
			touch(MotionEvent.ACTION_UP, 100, 100);
		}
	}

	@Test
	public void zoomsBySetScaleAndReportsTap() {
		assertEquals(new RectF(0, 50, 200, 150), view.getDisplayRect());
		view.setScale(2f);
		// Scaling by 2 about the view's centre (100, 100) turns 200x100 at (0, 50) into 400x200 at
		// (-100, 0).
		assertEquals(new RectF(-100, 0, 300, 200), view.getDisplayRect());

		view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			public void onViewTap(View v, float x, float y) { calls.add("tap " + x + "," + y); }
		});
		touch(MotionEvent.ACTION_DOWN, 30, 40);
		touch(MotionEvent.ACTION_UP, 30, 40);
		// The looper runs for 500 ms, so a tap delivered once the double-tap window has passed
		// reaches the listener before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("[tap 30.0,40.0]", calls.toString());
	}

	/** A double tap zooms to twice the fitted size and the next one back; a disabled view ignores it. */
	@Test
	public void doubleTapTogglesZoom() {
		doubleTap();
		// Twice the fitted width of 200 is 400.
		assertEquals(400f, view.getDisplayRect().width(), 0.01f);
		doubleTap();
		assertEquals(200f, view.getDisplayRect().width(), 0.01f);

		// Once disabled, the view keeps the fitted width through another double tap.
		view.enable(false);
		doubleTap();
		assertEquals(200f, view.getDisplayRect().width(), 0.01f);
	}

	/** A drag down at scale 1 pulls the photo out shrinking, tells the listener, and puts it back on release. */
	@Test
	public void dragDownPullsPhotoOutAndBack() {
		view.setExtendedActionListener(new ExtendedActionListener() {
			public void onStartDrag(float lastX, float lastY, float curX, float curY) { calls.add("start"); }
			public void onEndDrag(float lastX, float lastY, float curX, float curY) { calls.add("end"); }
			public void onDragScaleAction(PhotoView v, Matrix matrix, float scaleFactor, float focusX, float focusY) {
				calls.add("drag " + scaleFactor + " " + focusY);
			}
			public void onStartScale() { }
			public void onEndScale() { }
		});
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// A 100 px drag down at scale 1 halves the photo: 200x100 becomes 100x50, centred on x 100
		// with its top at the reported focusY of 175, which gives (50, 175, 150, 225).
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		assertEquals("[start, drag 0.5 175.0]", calls.toString());
		assertEquals(new RectF(50, 175, 150, 225), view.getDisplayRect());
		// On release the listener gets end and the photo returns to its fitted rect.
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertTrue(calls.contains("end"));
		assertEquals(new RectF(0, 50, 200, 150), view.getDisplayRect());
	}
}
