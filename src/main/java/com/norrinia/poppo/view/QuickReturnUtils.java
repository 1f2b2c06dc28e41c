/*
 * Static helpers for dp/px conversion and for estimating a list's vertical scroll.
 * getScrollY(AbsListView) and getScrollDiffY share one static table of item heights by position,
 * filled as each position becomes the first visible one. resetScroll empties that table. All this
 * state is static, so heights recorded for one list count in another unless resetScroll runs
 * between them.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class QuickReturnUtils {


	/**
	 * lastFirstPosition and lastScrollTop hold the values from the previous getScrollDiffY call.
	 */
	static int pendingScrollOffset, lastFirstPosition, lastScrollTop;

	private static int lastChildHeight;

	@SuppressWarnings("deprecation")
	public static int dp2px(Context context, int dp) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// Adding 0.5 before truncating rounds positive results to the nearest pixel; for example,
		// 10 dp at density 2.625 gives 26.25 + 0.5, which truncates to 26.
		return (int) (dp * displayMetrics.density + 0.5f);
	}

	@SuppressWarnings("deprecation")
	public static int px2dp(Context context, int px) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// For example, 27 px at density 2.625 gives 10.29 + 0.5, which truncates to 10 dp.
		return (int) (px / displayMetrics.density + 0.5f);
	}

	public static int getScrollY(ListView listView) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = firstChild.getTop();

		// Assumes every row has the first child's height; for example, position 5, height 100 and
		// top −30 give 530.
		return -top + firstVisiblePosition * firstChild.getHeight();
	}

	private static Dictionary childHeightsByPosition = new Hashtable();

	public static int getScrollY(AbsListView listView) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// Measured from the padding edge, so a list with top padding reads 0 at rest.
		int top = firstChild.getTop() - listView.getPaddingTop();
		childHeightsByPosition.put(listView.getFirstVisiblePosition(), firstChild.getHeight());

		// A child below the padding edge counts as 0. Heights of earlier positions never recorded
		// add 0; for example, heights 100 and 120 at positions 0 and 1, first visible 2, top −20
		// give 240.
		int scrollY = -top < 0 ? 0 : -top;
		for (int i = 0; i < firstVisiblePosition; i++) {
			scrollY += childHeightsByPosition.get(i) != null ? (Integer) childHeightsByPosition.get(i) : 0;
		}

		return scrollY;
	}

	public static int getScrollDiffY(AbsListView listView, int firstVisiblePosition, int visibleItemCount,
					int totalItemCount) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return 0;
		}

		int top = firstChild.getTop() - listView.getPaddingTop();

		int scrollY = -top;
		int diffY = 0;
		// The diff is previous minus current offset within the same first item; scrolling further
		// down gives a negative value. A call where the first position changed returns 0.
		if (lastFirstPosition == firstVisiblePosition) {
			diffY = lastScrollTop - scrollY;
		}

		childHeightsByPosition.put(listView.getFirstVisiblePosition(), firstChild.getHeight());

		lastScrollTop = scrollY;
		lastFirstPosition = firstVisiblePosition;
		lastChildHeight = firstChild.getHeight();
		return diffY;
	}

	public static void resetScroll(AbsListView listView) {
		// Empties the shared height table; lastFirstPosition and lastScrollTop keep their values.
		for (Enumeration keys = childHeightsByPosition.keys(); keys.hasMoreElements();) {
			childHeightsByPosition.remove(keys.nextElement());
		}
	}
}
