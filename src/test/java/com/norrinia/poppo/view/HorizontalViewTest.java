/*
 * Robolectric tests of HorizontalView, an adapter view that lays its items out in a row and
 * scrolls sideways. setUp attaches ten items, each 100 px wide, to a view 250 px wide and 80 px
 * high, then idles the looper so layout has run. The tests then check which items are children and
 * where they sit, which position a tap reports, and how an overshooting scroll and a data change
 * are handled.
 */
package com.norrinia.poppo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalViewTest {

	private HorizontalView view;
	private ArrayAdapter<String> adapter;

	/** Ten items 100 px wide in a row 250 px wide. */
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 10; i++)
			items.add("item" + i);
		adapter = new ArrayAdapter<String>(activity, 0, items) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = new TextView(getContext());
				item.setText(getItem(position));
				// A fixed 100 px width makes item n start at n × 100 before scrolling.
				item.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				return item;
			}
		};
		view = new HorizontalView(activity, null);
		view.setAdapter(adapter);
		activity.setContentView(view, new FrameLayout.LayoutParams(250, 80));
		// Idling the main looper lets the pending measure and layout run before a test reads
		// children.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Only the items in view are children; a tap on one reports its adapter position. */
	@Test
	public void laysOutAndClicksItems() {
		// Items 0 to 2 cover 0 to 300 and the third is cut at 250, so there are three children and
		// item 2 starts at 200.
		assertEquals(3, view.getChildCount());
		assertEquals(200, view.getChildAt(2).getLeft());
		final List<Integer> clicked = new ArrayList<Integer>();
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) { clicked.add(position); }
		});
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		// x 150 lies inside item 1 (100 to 200) and y 40 is mid height of the 80 px row; both are
		// offset by the view's screen location.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 150, at[1] + 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 150, at[1] + 40, 0));
		// 500 ms of looper time lets any delayed tap handling finish before the listener's record
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(1, (int) clicked.get(0));
		assertEquals("item1", view.getItemAtPosition(clicked.get(0)));
	}

	/** Scrolling past the end stops with the last item at the right edge; changed data keeps the place. */
	@Test
	public void scrollStopsAtTheLastItem() {
		// 5000 is far past the largest scroll, 10 × 100 − 250 = 750, so layout must clamp it.
		view.mNextX = 5000;
		view.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		View last = view.getChildAt(view.getChildCount() - 1);
		assertEquals(250, last.getRight());
		// With items 7, 8 and 9 as children, a sum of 9 means leftViewIndex holds the position
		// just before the first child, which is 6.
		assertEquals(9, view.leftViewIndex + view.getChildCount());

		// After the change the view lays out again and must keep item9 flush with the right edge
		// rather than jumping back to the start.
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("item9", ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
		assertEquals(250, view.getChildAt(view.getChildCount() - 1).getRight());
	}
}
