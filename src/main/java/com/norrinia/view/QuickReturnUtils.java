package com.norrinia.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

public class QuickReturnUtils {
    private static int actionBarHeight;
    private static TypedValue typedValue = new TypedValue();
    /**
     * Item heights keyed by position, one table per list that calls getScrollY(AbsListView). A
     * table is never cleared.
     */
    private static Map scrollHeights = new WeakHashMap();

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     * 
     * @param context
     *            Context to get resources and device specific display metrics
     * @param dp
     *            A value in dp (density independent pixels) unit. Which we need
     *            to convert into pixels
     * @return An int value to represent px equivalent to dp depending on
     *         device density
     */
    public static int dp2px(Context context, int dp) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * (metrics.density) + 0.5f);
    }

    /**
     * This method converts device specific pixels to density independent
     * pixels.
     * 
     * @param context
     *            Context to get resources and device specific display metrics
     * @param px
     *            A value in px (pixels) unit. Which we need to convert into dp
     * @return An int value to represent dp equivalent to px value
     */
    public static int px2dp(Context context, int px) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Adding 0.5 before truncating rounds to the nearest dp.
        return (int) (px / (metrics.density) + 0.5f);
    }

    public static int getScrollY(ListView listView) {
        int scrollY = 0;
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            // scroll position in pixels:
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int firstVisibleTop = -firstChild.getTop();
            // Assumes every row is as tall as the first visible child. For example, position 4
            // with a height of 100 and a top of -30 gives 430.
            scrollY = firstVisiblePosition * firstChild.getHeight() + firstVisibleTop;
        }

        return scrollY;
    }

    public static int getScrollY(AbsListView listView) {
        int scrollY = 0;
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            // scroll position in pixels:
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int firstVisibleTop = -firstChild.getTop();

            Dictionary heights = (Dictionary) scrollHeights.get(listView);
            if (heights == null) {
                heights = new Hashtable();
                scrollHeights.put(listView, heights);
            }
            // Records the height at the current first position. Positions never seen at the top
            // contribute 0 to the sum.
            heights.put(listView.getFirstVisiblePosition(), firstChild.getHeight());

            // A positive child top, such as from padding, counts as 0 rather than as a negative
            // scroll.
            scrollY = firstVisibleTop < 0 ? 0 : firstVisibleTop;

            for (int i = 0; i < firstVisiblePosition; i++) {
                scrollY = heights.get(i) != null ? (Integer) heights.get(i) + scrollY : scrollY;
            }
        }

        return scrollY;
    }

    public static int getActionBarHeight(Context context) {
        // The height is cached statically after the first non-zero lookup, so later theme changes
        // are not picked up.
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());

        return actionBarHeight;
    }

}
