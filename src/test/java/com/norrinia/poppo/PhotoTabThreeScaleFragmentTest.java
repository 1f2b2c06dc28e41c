/*
 * Drives the photos tab's grid as the app first opens it, on four geotagged photos and a video
 * taken in Paris and Tokyo on two days. Tests cover the counts line and section headers, footer
 * tabs that change the column count, tapping into the viewer or a video intent, selection by long
 * press, section icon or counter, and sharing or deleting through the action mode and the delete
 * dialog. The static cell, tap, longPress and answer take the grid or activity as arguments so
 * PhotoSearchFragmentTest can reuse them; the instance overloads pass this tab's gridView.
 * action() needs an action mode, so a long press, section icon or footer select must come first.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The photos tab as the start opens it, on four photos and a video taken on two days in two places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoTabThreeScaleFragmentTest {

    /**
     * Assigned in start(), which launches the activity after the media is added.
     */
    MainActivity activity;
    PhotoTabThreeScaleFragment fragment;
    MediaInfo paris1, paris2, tokyo1, tokyo2, video;

    /**
     * A day in June of a fixed year, at the given local hour and minute.
     */
    static long june(int day, int hour, int minute) {
        return new GregorianCalendar(2024, Calendar.JUNE, day, hour, minute).getTimeInMillis();
    }

    @Before
    public void start() throws Exception {
        Start.host(null, null);
        // The Paris photos are 30 minutes apart on one day. The Tokyo photos and the video follow
        // 30 minutes apart two days later, giving two sections.
        paris1 = TestPhotos.add("DCIM/Camera", "paris1.jpg", june(10, 10, 0), 48.8584, 2.2945);
        paris2 = TestPhotos.add("DCIM/Camera", "paris2.jpg", june(10, 10, 30), 48.8584, 2.2945);
        tokyo1 = TestPhotos.add("DCIM/Camera", "tokyo1.jpg", june(12, 15, 0), 35.6595, 139.7005);
        tokyo2 = TestPhotos.add("DCIM/Camera", "tokyo2.jpg", june(12, 15, 30), 35.6595, 139.7005);
        video = TestPhotos.add("DCIM/Camera", "tokyo3.mp4", june(12, 16, 0), 35.6595, 139.7005);
        activity = Start.launchAfterIntro();
        fragment = (PhotoTabThreeScaleFragment) activity.getPhotoTabFragment().adapter.getCurrentPrimaryItem();
    }

    /** The grid cell showing the item. */
    static View cell(AbsListView grid, MediaInfo info) {
        // Only attached children are searched, with the child index offset by
        // getFirstVisiblePosition. It returns null when the item is scrolled away or gone, which
        // the delete test relies on.
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object item = grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
            if (item instanceof MediaInfo && ((MediaInfo) item).path.equals(info.path)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(AbsListView grid, MediaInfo info) {
        View cell = cell(grid, info);
        // getPositionForView turns the cell into its adapter position, and the id passed is 0.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        Start.settle();
    }

    /** A finger held on the cell until the long press fires. */
    static void longPress(AbsListView grid, MediaInfo info) {
        // The finger stays down 200 ms past the system long-press timeout so the long press fires
        // before release.
        Start.press(cell(grid, info), ViewConfiguration.getLongPressTimeout() + 200);
    }

    View cell(MediaInfo info) {
        return cell(fragment.gridView, info);
    }

    void tap(MediaInfo info) {
        tap(fragment.gridView, info);
    }

    void longPress(MediaInfo info) {
        longPress(fragment.gridView, info);
    }

    /** Taps a button of the delete dialog that shows. */
    static void answer(MainActivity activity, int button) {
        ((DeleteDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(button).performClick();
    }

    void footer(int id) {
        fragment.mQuickReturnFooter.findViewById(id).performClick();
        Start.settle();
    }

    void action(int id) {
        // Fails if no action mode is active, so a selection must be started first.
        fragment.mActionMode.getMenu().performIdentifierAction(id, 0);
        Start.settle();
    }

    List<String> shown() {
        return Start.visibleTexts(fragment.gridView);
    }

    @Test
    public void theGridShowsOneSectionPerDayAndPlaceUnderTheCounts() {
        // The first texts are the counts of photos, videos and places. Sections follow newest
        // first, each with its time span and street; the Paris span writes only minutes for an end
        // in the same hour.
        assertEquals(Arrays.asList("4", "Photos", "1", "Videos", "2", "Places",
                "2024.6.12 (Wed) 15:00~16:00", "Shibuya Crossing",
                "2024.6.10 (Mon) 10:00~30", "Avenue Gustave Eiffel"), shown());
        // Five media items: four photos and the video.
        assertEquals(5, fragment.sectionAdapter.getCount());
        assertEquals(3, fragment.gridView.getNumColumns());
        assertNotNull(cell(tokyo1));
        assertNotNull(cell(paris2));
    }

    @Test
    public void theScrollOffsetsAreComputedAgainAfterThePhotosGrew() {
        // Offsets are computed once for five items. After a new photo and reload, the recomputed
        // list height must be larger.
        fragment.gridView.computeScrollY();
        int height = fragment.gridView.getListHeight();
        TestPhotos.add("DCIM/Camera", "paris3.jpg", june(10, 11, 0), 48.8584, 2.2945);
        activity.reload();
        Start.settle();

        fragment.gridView.computeScrollY();
        assertTrue(fragment.gridView.getListHeight() > height);
    }

    @Test
    public void eachFooterTabGivesItsColumnCount() {
        // The footer tabs give 5, 7 and back to 3 columns, and the tapped tab is marked selected.
        footer(R.id.second_tab);
        assertEquals(5, fragment.gridView.getNumColumns());
        assertTrue(fragment.mQuickReturnFooter.findViewById(R.id.second_tab).isSelected());
        footer(R.id.third_tab);
        assertEquals(7, fragment.gridView.getNumColumns());
        // At seven columns the select button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, fragment.mQuickReturnFooter.findViewById(R.id.clean_button).getVisibility());
        assertNotNull(cell(paris1));
        footer(R.id.first_tab);
        assertEquals(3, fragment.gridView.getNumColumns());
        // Changing column count leaves the item count at five.
        assertEquals(5, fragment.sectionAdapter.getCount());
    }

    @Test
    public void tappingAPhotoOpensTheViewerOnIt() {
        // A photo tap opens the viewer in detailPager_container, records the photo in the static
        // MainActivity.currentMediaInfo, and hides the grid.
        tap(tokyo2);

        Fragment viewer = fragment.getChildFragmentManager().findFragmentById(R.id.detailPager_container);
        assertTrue(viewer instanceof PhotoDetailPagertFragment);
        assertTrue(viewer.isVisible());
        assertEquals(tokyo2.path, MainActivity.currentMediaInfo.path);
        assertEquals(View.INVISIBLE, fragment.gridView.getVisibility());
    }

    @Test
    public void tappingAVideoSendsItsViewIntent() {
        tap(video);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals(Uri.parse("file://" + video.path), intent.getData());
    }

    @Test
    public void twoSelectedPhotosAreSharedTogether() {
        // The long press starts the action mode with paris1 checked. In that mode a plain tap
        // checks tokyo1 instead of opening it.
        longPress(paris1);
        tap(tokyo1);
        assertEquals("2 / 5", fragment.actionCountView.getText().toString());

        action(R.id.action_share);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        // Both checked files travel in one ACTION_SEND_MULTIPLE intent as file URIs in
        // EXTRA_STREAM.
        ArrayList<Uri> files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertTrue(files.contains(Uri.fromFile(new File(paris1.path))));
        assertTrue(files.contains(Uri.fromFile(new File(tokyo1.path))));
    }

    @Test
    public void aDeletedPhotoLeavesTheDiskTheMediaStoreAndTheGrid() {
        longPress(paris2);
        action(R.id.action_delete);
        answer(activity, R.id.button_confirm);
        Start.settle();

        assertFalse(new File(paris2.path).exists());
        assertNull(MediaHelper.getMediaInfoByPath(activity, paris2.path));
        assertNull(cell(paris2));
        assertNotNull(cell(paris1));
        // One item fewer, the photo count in the header drops to 3, and the action mode ends.
        assertEquals(4, fragment.sectionAdapter.getCount());
        assertEquals("3", shown().get(0));
        assertNull(fragment.mActionMode);
    }

    @Test
    public void theCameraButtonAsksForTheStillImageCamera() {
        footer(R.id.camera_launch_button);

        // The same action string as MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, checked as a
        // literal.
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theSearchActionOpensSearchOverTheGrid() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Start.settle();

        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.detailPager_container) instanceof PhotoSearchFragment);
        assertEquals(View.INVISIBLE, fragment.gridView.getVisibility());
        assertEquals(View.GONE, fragment.mQuickReturnFooter.getVisibility());
    }

    View sectionIcon(String place) {
        // Finds the attached child whose texts include the place, which is a section header. It
        // returns that header's action_share view, the section icon, or null if the header is off
        // screen.
        for (int i = 0; i < fragment.gridView.getChildCount(); i++) {
            View child = fragment.gridView.getChildAt(i);
            if (Start.visibleTexts(child).contains(place)) {
                return child.findViewById(R.id.action_share);
            }
        }
        return null;
    }

    @Test
    public void theSectionIconSelectsItsGroupAndAgainEndsTheSelection() {
        // The first click checks both Paris photos. A second click on the same icon ends the
        // action mode and clears every check.
        sectionIcon("Avenue Gustave Eiffel").performClick();
        Start.settle();
        assertEquals("2 / 5", fragment.actionCountView.getText().toString());
        assertTrue(fragment.getCheckedItemPositions().get(fragment.gridView.getPositionForView(cell(paris1))));
        assertTrue(fragment.getCheckedItemPositions().get(fragment.gridView.getPositionForView(cell(paris2))));

        sectionIcon("Avenue Gustave Eiffel").performClick();
        Start.settle();
        assertNull(fragment.mActionMode);
        assertEquals(0, fragment.getCheckedItemCount());
    }

    /** A finger's event at a point of the screen, in the gesture that went down at downTime. */
    void touch(int action, long downTime, float x, float y) {
        // Sent to the decor view, so the whole window's touch handling sees the event, including
        // anything drawn over the grid. The event time is now and the down time is the gesture's.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aTapOnThePinnedSectionIconSelectsItsGroup() {
        // Thirty more Paris photos a minute apart from 11:00 give the Paris section 32 photos and
        // the grid 35 items, enough to scroll.
        for (int i = 0; i < 30; i++) {
            TestPhotos.add("DCIM/Camera", "paris" + (i + 3) + ".jpg", june(10, 11, i), 48.8584, 2.2945);
        }
        activity.reload();
        Start.settle();
        // A drag up the grid pins the header of the section under its top.
        View grid = fragment.gridView;
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100, at[1] + 1000);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(MotionEvent.ACTION_MOVE, down, 100, at[1] + 1000 - 60 * i);
        }
        touch(MotionEvent.ACTION_UP, down, 100, at[1] + 400);
        Start.settle();

        // The icon sits at the right end of the pinned header, under the grid's top padding.
        float x = at[0] + grid.getWidth() - 48, y = at[1] + grid.getPaddingTop() + 56;
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        touch(MotionEvent.ACTION_UP, down, x, y);
        Start.settle();
        // A tap on the pinned icon selects rather than opening the viewer.
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("PhotoDetailPagertFragment"));
        // All 32 Paris photos are checked out of 35.
        assertEquals("32 / 35", fragment.actionCountView.getText().toString());
    }

    @Test
    public void theCounterSelectsNoneThenAll() {
        // The counter cycles: from a partial selection one click checks none and the next checks
        // all. Delete is hidden with none checked, and share is shown with all checked.
        longPress(tokyo1);
        assertEquals("1 / 5", fragment.actionCountView.getText().toString());

        fragment.actionCountView.performClick();
        assertEquals("0 / 5", fragment.actionCountView.getText().toString());
        assertFalse(fragment.mActionMode.getMenu().findItem(R.id.action_delete).isVisible());

        fragment.actionCountView.performClick();
        assertEquals("5 / 5", fragment.actionCountView.getText().toString());
        assertTrue(fragment.mActionMode.getMenu().findItem(R.id.action_share).isVisible());
    }

    @Test
    public void theFooterSelectButtonStartsAnEmptySelection() {
        // The select button starts an action mode with nothing checked. Share stays hidden until a
        // tap checks a photo.
        footer(R.id.clean_button);
        assertEquals("0 / 5", fragment.actionCountView.getText().toString());
        assertFalse(fragment.mActionMode.getMenu().findItem(R.id.action_share).isVisible());

        tap(paris1);
        assertEquals("1 / 5", fragment.actionCountView.getText().toString());
        assertTrue(fragment.mActionMode.getMenu().findItem(R.id.action_share).isVisible());
    }

    @Test
    public void atSevenColumnsALongPressSelectsNothingButViewsThePhoto() {
        footer(R.id.third_tab);
        // At seven columns a long press starts no selection; it opens the viewer on the photo like
        // a tap.
        longPress(tokyo1);

        assertNull(fragment.mActionMode);
        assertEquals(tokyo1.path, MainActivity.currentMediaInfo.path);
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.detailPager_container) instanceof PhotoDetailPagertFragment);
    }

    @Test
    public void cancelKeepsThePhotosAndTwoDeletedAreCounted() {
        longPress(tokyo1);
        tap(tokyo2);
        action(R.id.action_delete);
        // Cancel leaves the files and the two checks in place, so the delete can be repeated.
        answer(activity, R.id.button_cancel);
        Start.settle();
        assertTrue(new File(tokyo1.path).exists());
        assertEquals("2 / 5", fragment.actionCountView.getText().toString());

        action(R.id.action_delete);
        answer(activity, R.id.button_confirm);
        // Runs only the main looper's queued tasks, so the "confirm" dialog can be read before
        // Start.settle.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity.ConfirmDialogFragment confirm = (MainActivity.ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        assertEquals("2 items deleted.", ((TextView) confirm.getView().findViewById(R.id.message)).getText().toString());
        Start.settle();
        assertFalse(new File(tokyo1.path).exists());
        assertFalse(new File(tokyo2.path).exists());
        // Three items remain after two deletions.
        assertEquals(3, fragment.sectionAdapter.getCount());
    }

    @Test
    public void aPhotoAlreadyGoneIsNotCountedAsDeleted() {
        longPress(tokyo1);
        tap(tokyo2);
        // Another app removes one of the two before the delete is confirmed.
        MediaHelper.delete(activity, tokyo2);
        action(R.id.action_delete);
        answer(activity, R.id.button_confirm);
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity.ConfirmDialogFragment confirm = (MainActivity.ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        // Only files the delete itself removed are counted, so the message reads 1 although two
        // were checked.
        assertEquals("1 items deleted.", ((TextView) confirm.getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aScrollTurnedBackBeforeTheTitleIsInShowsTheTabsAgain() {
        PhotoTabFragment tabs = activity.getPhotoTabFragment();
        // The crossfade starts, then is turned back after 100 ms of looper time. The title stays
        // gone and the tab strip stays fully opaque.
        tabs.crossfadingActionBar(true);
        // Turned back within 200 ms, before the strip goes.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        tabs.crossfadingActionBar(false);
        Start.settle();

        assertEquals(View.GONE, tabs.titleView.getVisibility());
        assertEquals(1f, tabs.getTabs().getAlpha(), 0);
    }
}
