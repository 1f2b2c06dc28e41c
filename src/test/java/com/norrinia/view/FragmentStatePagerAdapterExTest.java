/*
 * Runs FragmentStatePagerAdapterEx behind a real ViewPager in a Robolectric activity. The test
 * checks which page fragments the adapter keeps after a page change. It checks that a recreated
 * activity's adapter takes up the fragments the FragmentManager restored instead of calling
 * getItem. It also checks that destroyAll removes them all. Pages counts its getItem calls in made
 * and stores each page's position in its arguments, so a restored page can be told apart from a
 * new one.
 */
package com.norrinia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrinia.poppo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentStatePagerAdapterExTest {

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A bare TextView is enough, since the test reads fragment state and never page
			// content.
			return new TextView(getActivity());
		}
	}

	static class Pages extends FragmentStatePagerAdapterEx {
		/**
		 * Counts getItem calls on this adapter instance only. A recreated activity builds a new
		 * adapter, so the count starts again at 0.
		 */
		int made;

		Pages(FragmentManager fm) {
			super(fm, null);
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			made++;
			Page page = new Page();
			Bundle args = new Bundle();
			args.putInt("page", position);
			page.setArguments(args);
			return page;
		}
	}

	public static class PagerActivity extends FragmentActivity {
		ViewPager pager;
		Pages adapter;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			pager = new ViewPager(this);
			// A view needs an id for its saved state to be restored. ViewPager's saved state
			// carries the adapter's, so without this id the pages would not come back after
			// recreation.
			pager.setId(R.id.pager);
			adapter = new Pages(getSupportFragmentManager());
			pager.setAdapter(adapter);
			setContentView(pager);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Too late for transactions, as for PhotoTabFragment's onDestroy on a recreation.
			adapter.destroyAll();
		}
	}

	@Test
	public void tracksLivePagesKeepsThemAcrossRecreationAndDestroysThem() {
		ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class).setup();
		PagerActivity activity = controller.get();
		// Jumps straight to page 2 without smooth scrolling. Idling the main looper lets the
		// pager's queued fragment work run before the checks.
		activity.pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		Pages adapter = activity.adapter;
		assertEquals(2, adapter.getCurrentItemPosition());
		assertSame(adapter.getFragment(2), adapter.getCurrentPrimaryItem());
		// One page each side stays alive; page 0 was destroyed.
		assertNull(adapter.getFragment(0));
		// Page 3, the neighbour on the right of the current page, is still attached to the
		// activity.
		assertTrue(adapter.getFragments().get(3).isAdded());

		// The new activity's adapter gets the restored pages instead of making new ones.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		adapter = controller.get().adapter;
		// The new adapter made no pages, so every page the pager needed after recreation came from
		// saved state.
		assertEquals(0, adapter.made);
		assertEquals(2, adapter.getCurrentItemPosition());
		Fragment page = adapter.getFragment(2);
		// The position stored by getItem in the first activity is still there, which shows this
		// page 2 was restored, not made anew.
		assertEquals(2, page.getArguments().getInt("page"));

		adapter.destroyAll();
		// Running the pending transactions applies destroyAll's removals before isAdded is
		// checked.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		assertFalse(page.isAdded());
		assertTrue(adapter.getFragments().isEmpty());
		// controller.destroy calls onDestroy, so destroyAll runs again on an adapter that already
		// holds no fragments.
		controller.destroy();
	}
}
