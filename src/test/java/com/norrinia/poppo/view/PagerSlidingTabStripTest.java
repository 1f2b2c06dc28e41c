/*
 * Robolectric test that PagerSlidingTabStrip builds one text tab per page of the ViewPager it is
 * given and stays in step with it both ways. The strip and the pager share a 300 px wide column.
 * setViewPager is called before the delegate listener is set, and the looper is idled so the tabs
 * are laid out before they are read.
 */
package com.norrinia.poppo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	/** One tab per page; the strip follows the pager, a tab click moves the pager, and the delegate hears it. */
	@Test
	public void stripFollowsItsViewPager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		ViewPager pager = new ViewPager(activity);
		// There are three pages, titled Tab0 to Tab2. Each page is a plain View added to and
		// removed from the container, and identity matches a view to its object.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 3; }
			public CharSequence getPageTitle(int position) { return "Tab" + position; }
			public boolean isViewFromObject(View view, Object object) { return view == object; }
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}
			public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
		});
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(strip, new LinearLayout.LayoutParams(300, 50));
		root.addView(pager, new LinearLayout.LayoutParams(300, 300));
		activity.setContentView(root);
		final List<Integer> selected = new ArrayList<Integer>();
		strip.setViewPager(pager);
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) { selected.add(position); }
		});
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, strip.tabsContainer.getChildCount());
		assertEquals("Tab2", ((TextView) strip.tabsContainer.getChildAt(2)).getText().toString());
		// Three tabs splitting 300 px give tab 1 a left edge at 100.
		assertEquals(100, strip.tabsContainer.getChildAt(1).getLeft());

		// Without smooth scrolling, the strip's currentPosition is already 2 when the call
		// returns.
		pager.setCurrentItem(2, false);
		assertEquals(2, strip.currentPosition);

		// A tab click moves the pager, and the listener set on the strip hears the selection, so
		// the last recorded position is 0.
		strip.tabsContainer.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, (int) selected.get(selected.size() - 1));
	}
}
