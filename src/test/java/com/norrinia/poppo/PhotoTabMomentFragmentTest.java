/*
 * Drives the third tab, the moments tab. Tests add geotagged photos at offsets from the fixed base
 * time T, open the tab and read its moment list, open one moment as a collage, tap a collage cell
 * into the viewer, or scroll the collage. Photos must be added before openMoments, which must run
 * before openMoment because that reads the moments field; openFirstCellOfRow1 needs the collage
 * openMoment returns. Row indexes passed to openMoment count the list's attached children, so row
 * 1 is the first moment and row 2 the second.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * The moments tab: photos grouped by street and time, each moment opened as a collage whose cells
 * open the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoTabMomentFragmentTest {
    /**
     * One hour in milliseconds, used for offsets from T.
     */
    private static final long HOUR = 3600 * 1000L;
    /**
     * Base capture time for every photo here; only offsets from it matter to the assertions.
     */
    private static final long T = 1400000000000L;
    private MainActivity activity;
    private PhotoTabMomentFragment moments;

    @Before
    public void host() throws Exception {
        Start.host(null, null);
    }

    /** Starts the app and taps the third tab. */
    private void openMoments() {
        activity = Start.launchAfterIntro();
        ((ViewGroup) activity.getPhotoTabFragment().getTabs().getChildAt(0)).getChildAt(2).performClick();
        Start.slide(activity.getPhotoTabFragment().getViewPager());
        moments = (PhotoTabMomentFragment) activity.getPhotoTabFragment().adapter.getCurrentPrimaryItem();
    }

    /** Photos at the Eiffel Tower on one day and at Westminster Bridge two days later. */
    private MediaInfo[] twoStreetsOnTwoDays() {
        // The Eiffel photos are an hour apart. The bridge photos come 48 to 50 hours after T, so
        // the two places are separate moments, and the newer bridge moment is listed first.
        return new MediaInfo[] {
                TestPhotos.add("DCIM/Camera", "eiffel1.jpg", T, 48.858, 2.294),
                TestPhotos.add("DCIM/Camera", "eiffel2.jpg", T + HOUR, 48.858, 2.294),
                TestPhotos.add("DCIM/Camera", "bridge1.jpg", T + 48 * HOUR, 51.5007, -0.1246),
                TestPhotos.add("DCIM/Camera", "bridge2.jpg", T + 49 * HOUR, 51.5007, -0.1246),
                TestPhotos.add("DCIM/Camera", "bridge3.jpg", T + 50 * HOUR, 51.5007, -0.1246) };
    }

    private PhotoTabMomentContentFragment openMoment(int row) {
        ListView list = moments.listView;
        // row serves as both adapter position and child index, which match only while the list is
        // unscrolled.
        list.performItemClick(list.getChildAt(row), row, row);
        Start.settle();
        // The collage fragment is found by tag in the moments fragment's child manager. It is null
        // if the click opened nothing.
        return (PhotoTabMomentContentFragment) moments.getChildFragmentManager().findFragmentByTag("PhotoTabMomentContentFragment");
    }

    /** Taps the first cell of the collage's second row and returns the viewer it opens. */
    private PhotoDetailPagertFragment openFirstCellOfRow1(PhotoTabMomentContentFragment content) {
        // Child 0 of the collage list is its header, so child 1 is the first row of photo cells.
        content.listView.getChildAt(1).findViewById(R.id.img1).performClick();
        Start.settle();
        return (PhotoDetailPagertFragment) content.getChildFragmentManager().findFragmentByTag("PhotoDetailPagertFragment");
    }

    @Test
    public void theThirdTabListsTheMomentsWithStreetAndCountOnTheChosenBackground() {
        twoStreetsOnTwoDays();
        // The background colour is stored before the tab opens, and the container is then expected
        // to show exactly that colour.
        new SettingPreference(RuntimeEnvironment.getApplication()).put(SettingPreference.PREF_APP_BG_COLOR, 0xFF102030);
        openMoments();

        // Each moment shows street, city and country, and photo count. Westminster comes first as
        // the newer moment.
        assertEquals(Arrays.asList("Westminster Bridge", "London, United Kingdom", "3",
                "Avenue Gustave Eiffel", "Paris, France", "2"), Start.visibleTexts(moments.listView));
        assertEquals(0xFF102030, ((ColorDrawable) moments.getView().findViewById(R.id.linearLayout_container).getBackground()).getColor());
    }

    @Test
    public void aMomentOpensAsACollageOfItsPhotos() {
        twoStreetsOnTwoDays();
        openMoments();
        // Row 2 is the second moment, the Paris one.
        PhotoTabMomentContentFragment content = openMoment(2);

        assertEquals("Paris", content.headerTitle.getText().toString());
        assertEquals("2", content.imageCountView.getText().toString());
        int cells = 0;
        // Starts at child 1 to skip the header. Each img1 to img4 view present in a row must hold
        // a drawable, and the total must match the two Paris photos.
        for (int i = 1; i < content.listView.getChildCount(); i++) {
            for (int id : new int[] { R.id.img1, R.id.img2, R.id.img3, R.id.img4 }) {
                ImageView cell = (ImageView) content.listView.getChildAt(i).findViewById(id);
                if (cell != null) {
                    assertNotNull(cell.getDrawable());
                    cells++;
                }
            }
        }
        assertEquals(2, cells);

        // The home button closes the collage fragment.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Start.settle();
        assertFalse(content.isAdded());
    }

    @Test
    public void aCollageCellOpensThatPhotoInTheViewer() {
        MediaInfo[] photos = twoStreetsOnTwoDays();
        openMoments();
        PhotoTabMomentContentFragment content = openMoment(2);
        PhotoDetailPagertFragment viewer = openFirstCellOfRow1(content);

        // The first cell of row 1 is photos[1], eiffel2, the later Paris photo. The viewer title
        // reads position 1 of 2.
        assertEquals(photos[1].id, viewer.adapter.photoView.content_id);
        assertEquals("1/2", Start.visibleTexts(activity.getActionBar().getCustomView()).get(0));
    }

    @Test
    public void backFromAPhotoWhoseCollageRowIsOffScreenLeavesTheViewer() {
        // Thirty photos a minute apart at one place form a single moment whose collage runs past
        // the screen.
        for (int i = 0; i < 30; i++) {
            TestPhotos.add("DCIM/Camera", "e" + i + ".jpg", T + i * 60000, 48.858, 2.294);
        }
        openMoments();
        PhotoTabMomentContentFragment content = openMoment(1);
        PhotoDetailPagertFragment viewer = openFirstCellOfRow1(content);
        // Item 20 is a photo whose collage row is off screen. Back must still remove the viewer.
        viewer.viewPager.setCurrentItem(20);
        Start.settle();

        viewer.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();
        assertFalse(viewer.isAdded());
    }

    @Test
    public void theCameraButtonStartsTheCamera() {
        openMoments();
        moments.getView().findViewById(R.id.action_camera).performClick();

        // The camera button sends the still-image camera intent rather than opening anything in
        // the app.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void photosWithinHalfAnHourShareAMomentAndOneWithoutAStreetMakesNone() {
        TestPhotos.add("DCIM/Camera", "eiffel.jpg", T, 48.858, 2.294);
        // HOUR / 6 is ten minutes after the Eiffel photo, within half an hour. Both photos share
        // one moment, shown under Westminster Bridge with count 2.
        TestPhotos.add("DCIM/Camera", "bridge.jpg", T + HOUR / 6, 51.5007, -0.1246);
        // A photo at latitude 0, longitude 0 has no street, and the list shows no moment for it.
        TestPhotos.add("DCIM/Camera", "nowhere.jpg", T - 48 * HOUR, 0, 0);
        openMoments();

        assertEquals(Arrays.asList("Westminster Bridge", "London, United Kingdom", "2"), Start.visibleTexts(moments.listView));
    }

    @Test
    public void scrollingTheCollageSlidesTheHeaderAwayAndFadesTheBarIn() {
        // Nine photos a minute apart make one moment long enough to scroll.
        for (int i = 0; i < 9; i++) {
            TestPhotos.add("DCIM/Camera", "e" + i + ".jpg", T + i * 60000, 48.858, 2.294);
        }
        openMoments();
        PhotoTabMomentContentFragment content = openMoment(1);
        // The bar is fully transparent before any scroll.
        assertEquals(0, content.actionBarAlpha);

        long down = SystemClock.uptimeMillis();
        // An upward drag from y 1000 in ten 60 px steps, each after 16 ms of main-looper time,
        // ending with the finger lifted at y 400.
        content.listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 360, 1000, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            content.listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 360, 1000 - 60 * i, 0));
        }
        content.listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 360, 400, 0));
        Start.settle();

        // Once scrolled, the bar is fully opaque and the header title has moved up by its whole
        // height.
        assertEquals(255, content.actionBarAlpha);
        assertEquals(-content.headerHeight, content.headerTitleContainer.getTranslationY(), 0);
    }
}
