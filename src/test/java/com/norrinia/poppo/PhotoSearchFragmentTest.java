/*
 * Drives the photos tab's search screen under Robolectric. host() adds four geotagged photos.
 * open() launches the app and clicks the search menu item. Tests then type into the search field,
 * read the suggestion rows, pick one, and read the photo paths the result grid shows. The helpers
 * share the activity, tab and search fields, so open() must run before type, groups, pick or
 * results, and after anything the test sets up first, such as a location or an extra photo. Later
 * tests cover the location-based Nearby group, a relative-date group, section-box selection with
 * its counter, and viewing and deleting a result.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Search opened from the photos tab's menu, on photos from Paris and Tokyo taken on three dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoSearchFragmentTest {

    /**
     * Assigned only in open(), so they stay null until a test calls it.
     */
    MainActivity activity;
    PhotoTabThreeScaleFragment tab;
    PhotoSearchFragment search;
    /**
     * Assigned in host(), which runs before every test and before open().
     */
    MediaInfo paris1, paris2, tokyo1, tokyo2;

    /**
     * Noon of the given day, in the calendar's default zone. The month is zero-based as in
     * Calendar, which is why callers pass Calendar constants such as Calendar.MAY.
     */
    static long time(int year, int month, int day) {
        return new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis();
    }

    @Before
    public void host() throws Exception {
        Start.host(null, null);
        paris1 = TestPhotos.add("DCIM/Camera", "paris1.jpg", time(2023, Calendar.MAY, 20), 48.8584, 2.2945);
        // Sixty thousand milliseconds puts paris2 one minute after paris1 on the same day. The
        // later photo comes first in the results asserted below.
        paris2 = TestPhotos.add("DCIM/Camera", "paris2.jpg", time(2023, Calendar.MAY, 20) + 60000, 48.8584, 2.2945);
        // The two Tokyo photos fall on different days in consecutive months of the year after the
        // Paris photos. Year and year-month queries can therefore split them.
        tokyo1 = TestPhotos.add("DCIM/Camera", "tokyo1.jpg", time(2024, Calendar.JUNE, 12), 35.6595, 139.7005);
        tokyo2 = TestPhotos.add("DCIM/Camera", "tokyo2.jpg", time(2024, Calendar.JULY, 1), 35.6595, 139.7005);
    }

    void open() {
        activity = Start.launchAfterIntro();
        // Search opens from the activity's options menu. Its fragment is then looked up in the
        // current tab's child fragment manager under detailPager_container, the same container the
        // photo viewer uses.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Start.settle();
        tab = (PhotoTabThreeScaleFragment) activity.getPhotoTabFragment().adapter.getCurrentPrimaryItem();
        search = (PhotoSearchFragment) tab.getChildFragmentManager().findFragmentById(R.id.detailPager_container);
    }

    void type(String text) {
        // Replaces the whole text in one step rather than sending keys. The settle lets the
        // suggestion list update before groups() reads it.
        search.searchEditText.setText(text);
        Start.settle();
    }

    /** The suggestion rows as shown: "name  (count)". */
    List<String> groups() {
        ListView list = search.listView;
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are missing. Each row adds
        // all of its visible texts, here one "name  (count)" string.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.addAll(Start.visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    void pick(String row) {
        ListView list = search.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Start.visibleTexts(list.getChildAt(i)).contains(row)) {
                // The child index i counts from the first attached row, so getFirstVisiblePosition
                // is added to get the adapter position. The child index is passed as the id.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                Start.settle();
                return;
            }
        }
        // The failure message lists the rows actually shown, so a mistyped or miscounted label is
        // visible at once.
        throw new AssertionError(row + " not in " + groups());
    }

    /** The paths of the photos the result grid shows. */
    List<String> results() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < search.gridView.getChildCount(); i++) {
            // Cells whose item is not a MediaInfo, such as section entries, are skipped. The list
            // holds only photo paths, in grid order.
            Object item = search.gridView.getItemAtPosition(search.gridView.getFirstVisiblePosition() + i);
            if (item instanceof MediaInfo) {
                paths.add(((MediaInfo) item).path);
            }
        }
        return paths;
    }

    @Test
    public void aPlaceNameListsThatPlacesPhotos() {
        open();
        type("paris");
        // Lowercase "paris" still yields the "Paris" group. Each row carries two spaces before its
        // parenthesised count.
        assertEquals(Arrays.asList("Paris  (2)"), groups());

        pick("Paris  (2)");
        assertEquals(View.VISIBLE, search.gridView.getVisibility());
        // Picking a group puts the group's own name into the field, replacing the typed text.
        assertEquals("Paris", search.searchEditText.getText().toString());
        // Newest first: paris2, one minute later, precedes paris1.
        assertEquals(Arrays.asList(paris2.path, paris1.path), results());
        // A cell's id is its photo's index in the results, as the result adapter gives it.
        assertEquals(1, search.gridView.getItemIdAtPosition(search.resultAdapter.positionToSectionedPosition(1)));
    }

    @Test
    public void aYearAndAYearMonthListTheirPhotos() {
        open();
        // A two-digit month alone makes a group, here the month shared by both Paris photos.
        type("05");
        assertTrue(groups().contains("05  (2)"));
        type("2024");
        assertTrue(groups().contains("2024  (2)"));
        pick("2024  (2)");
        assertEquals(Arrays.asList(tokyo2.path, tokyo1.path), results());

        search.searchEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        type("2024 06");
        // The year-month group comes first. It counts only the Tokyo photo in that month, while
        // the other falls in the next month.
        assertTrue(groups().get(0).startsWith("2024 06"));
        pick("2024 06  (1)");
        assertEquals(Arrays.asList(tokyo1.path), results());
    }

    @Test
    public void aPlaceAndADateTogetherListTheirCommonPhotosFirst() {
        open();
        type("Tokyo 2024 06");
        // A place plus a year and month yields a combined group first, then place-and-year with
        // both Tokyo photos.
        assertTrue(groups().get(0).startsWith("Tokyo 2024 06"));
        assertTrue(groups().contains("Tokyo 2024 06  (1)"));
        assertTrue(groups().contains("Tokyo 2024  (2)"));
        List<String> names = new ArrayList<>();
        // Reads the adapter through getCount and getItemAtPosition rather than the attached rows,
        // so groups below the visible ones are included too.
        for (int i = 0; i < search.listView.getCount(); i++) {
            names.add(((SearchResultGroup) search.listView.getItemAtPosition(i)).name);
        }
        assertTrue(names.contains("Tokyo"));
    }

    @Test
    public void aGroupPickedAfterTapsOnTheFieldKeepsTheWordTyped() {
        open();
        // One ACTION_DOWN event is reused for every tap on the field.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        search.searchEditText.dispatchTouchEvent(down);
        search.searchEditText.dispatchTouchEvent(down);
        type("tok");
        pick("Tokyo  (2)");

        search.searchEditText.dispatchTouchEvent(down);
        // After a pick, a tap on the field brings back the typed "tok", not the picked name
        // "Tokyo" that picking writes into the field.
        assertEquals("tok", search.searchEditText.getText().toString());
    }

    @Test
    public void aWordMatchingNothingShowsNoGroups() {
        open();
        type("Atlantis");
        // getCount counts adapter items, not attached rows, so zero means no group exists at all.
        assertEquals(0, search.listView.getCount());
    }

    void locate(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Robolectric's LocationManager shadow hands this fix to the app as the network provider's
        // location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Start.settle();
    }

    @Test
    public void nearbyListsThePhotosWhereTheDeviceIs() {
        // Set before open(), a few hundred-thousandths of a degree from the Tokyo photos. With no
        // text typed, the only suggestion is then Nearby, holding both Tokyo photos.
        locate(35.65951, 139.70051);
        open();
        assertEquals(Arrays.asList("Nearby  (2)"), groups());

        // The device moves to Paris before the pick. The results follow the location at pick time
        // and show the two Paris photos, paris1 first.
        locate(48.85842, 2.29452);
        pick("Nearby  (2)");
        assertEquals(Arrays.asList(paris1.path, paris2.path), results());
    }

    @Test
    public void aPhotoFromAMonthAgoIsListedUnderAMonthAgo() {
        // Exactly one calendar month before the moment the test runs, so the group depends on the
        // run time rather than a fixed day. It becomes the only suggestion with an empty field.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        MediaInfo old = TestPhotos.add("DCIM/Camera", "old.jpg", monthAgo.getTimeInMillis(), 51.5007, -0.1246);
        open();

        assertEquals(Arrays.asList("A month ago  (1)"), groups());
        pick("A month ago  (1)");
        assertEquals(Arrays.asList(old.path), results());
    }

    @Test
    public void aSectionBoxSelectsItsGroupAndTheCounterClearsIt() {
        open();
        type("2023");
        pick("2023  (2)");
        // The first grid child is the year section's header. Clicking its section_thumbnail checks
        // both photos of the group.
        search.gridView.getChildAt(0).findViewById(R.id.section_thumbnail).performClick();
        Start.settle();

        // The action mode's custom view is the counter, reading checked / total.
        TextView counter = (TextView) search.actionMode.getCustomView();
        assertEquals("2 / 2", counter.getText().toString());
        assertTrue(search.actionMode.getMenu().findItem(R.id.menu_edit_delete).isVisible());
        // With every result checked, a click on the counter unchecks them all.
        counter.performClick();
        assertEquals("0 / 2", counter.getText().toString());
        assertEquals(0, search.getCheckedItemCount());
    }

    @Test
    public void aResultTappedIsViewedAndOneSelectedIsDeleted() {
        open();
        type("Paris");
        pick("Paris  (2)");

        // Reuses the grid helpers from PhotoTabThreeScaleFragmentTest on the search result grid.
        PhotoTabThreeScaleFragmentTest.tap(search.gridView, paris1);
        assertTrue(search.getChildFragmentManager().findFragmentById(R.id.photosearch_wrap) instanceof PhotoDetailPagertFragment);
        // Popping the child back stack closes the viewer and leaves the result grid for the
        // selection steps.
        search.getChildFragmentManager().popBackStackImmediate();
        Start.settle();

        // A long press starts the action mode with paris2 checked. Delete then opens the dialog,
        // which is confirmed.
        PhotoTabThreeScaleFragmentTest.longPress(search.gridView, paris2);
        search.actionMode.getMenu().performIdentifierAction(R.id.menu_edit_delete, 0);
        Start.settle();
        PhotoTabThreeScaleFragmentTest.answer(activity, R.id.button_confirm);
        Start.settle();

        // The delete removes the file, its MediaStore row and its grid cell.
        assertFalse(new File(paris2.path).exists());
        assertNull(MediaHelper.getMediaInfoByPath(activity, paris2.path));
        assertEquals(Arrays.asList(paris1.path), results());

        // Back removes the search fragment. The tab's section adapter then counts the three photos
        // left.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();
        assertFalse(search.isAdded());
        assertEquals(3, tab.sectionAdapter.getCount());
    }
}
