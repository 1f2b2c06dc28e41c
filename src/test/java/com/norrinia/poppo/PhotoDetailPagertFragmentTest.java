/*
 * Opens the full-screen viewer by tapping a photo in the three-scale photos grid and drives it
 * with synthetic touches, key events and sensor events. It covers paging, double-tap zoom, bars
 * that hide themselves, orientation from the accelerometer, the video overlay, rotate, details,
 * share, delete and dropping photos in the trash. The screen is 360 by 640 dp at xhdpi, which is
 * 720 by 1280 pixels, so (360, 640) is its centre. start adds three photos a minute apart near one
 * spot. open sets activity and grid, which the other helpers read, so it must come first; the
 * viewer and its details dialog live in the grid's child fragment manager.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.view.photoview.PhotoView;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;

/**
 * The full-screen viewer, opened by tapping a photo in the photos grid: paging, zoom, rotate,
 * details, share, delete, drag to trash and the video overlay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoDetailPagertFragmentTest {
    private static final long T = 1400000000000L;
    private MainActivity activity;
    private PhotoTabThreeScaleFragment grid;
    /**
     * Index 0 holds the newest photo, matching the viewer's page order.
     */
    private MediaInfo[] photos = new MediaInfo[3];

    @Before
    public void start() throws Exception {
        Start.host(null, null);
        for (int i = 0; i < 3; i++) {
            // p0 is at T, p1 a minute later and p2 two minutes later; they are stored in reverse,
            // so photos[0] is p2 and photos[i] is page i + 1.
            photos[2 - i] = TestPhotos.add("DCIM/Camera", "p" + i + ".jpg", T + i * 60000, 48.858, 2.294);
        }
    }

    /** Starts the app, taps the photo's cell in the photos grid and lets the viewer open. */
    private PhotoDetailPagertFragment open(MediaInfo photo) {
        activity = Start.launchAfterIntro();
        // The tab pager's current page is the photos grid; PhotoTabThreeScaleFragmentTest.tap
        // finds the photo's cell in it.
        grid = (PhotoTabThreeScaleFragment) activity.getPhotoTabFragment().adapter.getCurrentPrimaryItem();
        PhotoTabThreeScaleFragmentTest.tap(grid.gridView, photo);
        return viewer();
    }

    private PhotoDetailPagertFragment viewer() {
        // Null once the viewer has closed.
        return (PhotoDetailPagertFragment) grid.getChildFragmentManager().findFragmentByTag("PhotoDetailPagertFragment");
    }

    private String title() {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.title_text)).getText().toString();
    }

    private void tap(PhotoDetailPagertFragment viewer, int id) {
        viewer.getView().findViewById(id).performClick();
        Start.settle();
    }

    /**
     * A finger put down at (x0, y0), moved in steps to (x1, y1) and lifted, one frame a step; then
     * the frames of the view's settling scroll (it moves only while it is drawn).
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Each of the ten moves covers a tenth of the path, one 16 ms frame apart; from x 600 to x
        // 100 that is 50 pixels a step.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        Start.slide(view);
    }

    /** The photo's stored orientation, or -1 when its row is gone. */
    private static int orientation(MediaInfo photo) {
        // Looks the row up by id; gives -1 when no row is found, as after a delete.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.ORIENTATION }, MediaStore.Images.Media._ID + " = ?",
                new String[] { String.valueOf(photo.id) }, null);
        int orientation = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return orientation;
    }

    /** A tap, or two in quick succession, at (x, y). */
    private static void tap(View view, float x, float y, int taps) {
        // Each tap is a down and an up 50 ms apart, then 100 ms of idling, so two taps form a
        // double tap; the final 400 ms outlasts the double-tap timeout, so a single tap is
        // confirmed.
        for (int i = 0; i < taps; i++) {
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void waitSeconds(int seconds) {
        // Ten 100 ms steps a second, so timed callbacks run as the clock passes them.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void openingTheSecondPhotoShowsItsPlaceSwipingTheNextAndDoubleTapZooms() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // photos[1] is the second of three pages.
        assertEquals("2 / 3", title());

        // A 500-pixel swipe to the left turns to the next page, the oldest photo.
        drag(viewer.viewPager, 600, 640, 100, 640);
        assertEquals("3 / 3", title());
        assertEquals(photos[2].id, viewer.adapter.photoView.content_id);

        // A double tap at the centre doubles the displayed width, to within one pixel.
        float width = viewer.adapter.photoView.getDisplayRect().width();
        tap(viewer.adapter.photoView, 360, 640, 2);
        assertEquals(2 * width, viewer.adapter.photoView.getDisplayRect().width(), 1);
    }

    private boolean barsShown(PhotoDetailPagertFragment viewer) {
        // The action bar and the bottom bar must agree; the action bar's state is returned.
        assertEquals(activity.getActionBar().isShowing(), viewer.bottomBar.getVisibility() == View.VISIBLE);
        return activity.getActionBar().isShowing();
    }

    @Test
    public void aTapTogglesTheBarsAndTheyHideByThemselves() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // The bars start shown; one tap hides them and the next shows them again.
        assertTrue(barsShown(viewer));

        tap(viewer.adapter.photoView, 360, 640, 1);
        waitSeconds(2);
        assertFalse(barsShown(viewer));

        tap(viewer.adapter.photoView, 360, 640, 1);
        waitSeconds(2);
        // Still shown two seconds after the tap, they are gone three seconds later, so they hide
        // between two and five seconds after showing.
        assertTrue(barsShown(viewer));
        waitSeconds(3);
        assertFalse(barsShown(viewer));
    }

    @Test
    public void turningThePhoneSideways() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        open(photos[1]);

        // Gravity along minus x, the phone on its side, asks for landscape.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Laid flat, the sensor tells no orientation; the view stays as it was.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, -9.8f }).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void theVideoOverlayPlaysTheVideo() {
        // The video is a minute older than p0, so it is the fourth page, after the oldest photo.
        MediaInfo video = TestPhotos.add("DCIM/Camera", "v.mp4", T - 60000, 48.858, 2.294);
        PhotoDetailPagertFragment viewer = open(photos[2]);
        drag(viewer.viewPager, 600, 640, 100, 640);
        assertEquals("4 / 4", title());
        PhotoView page = viewer.adapter.photoView;
        // The page is drawn once into a 720 by 1280 bitmap before the centre tap, which starts a
        // view intent for the video's file URI.
        page.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        tap(page, 360, 640, 1);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("file://" + video.path), play.getData());
    }

    @Test
    public void rotateTurnsThePhotoAndStoresItsOrientation() throws Exception {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // The rotate button makes the shown drawable 240 wide and stores 90 degrees both in the
        // media store row and in the file's EXIF tag.
        tap(viewer, R.id.photo_more_btn_2);

        assertEquals(240, viewer.adapter.photoView.getDrawable().getIntrinsicWidth());
        assertEquals(90, orientation(photos[1]));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photos[1].path)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void detailsListTheFileAndItsCamera() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // photo_more_btn_3 opens the details dialog, tagged "dialog" in the grid's child fragment
        // manager.
        tap(viewer, R.id.photo_more_btn_3);

        View details = ((DialogFragment) grid.getChildFragmentManager().findFragmentByTag("dialog")).getView();
        // The name is shown without its extension, which has its own field; the resolution reads
        // width X height.
        assertEquals("p1", ((TextView) details.findViewById(R.id.file_name_tv)).getText().toString());
        assertEquals("jpg", ((TextView) details.findViewById(R.id.file_ext_tv)).getText().toString());
        assertEquals("240 X 320", ((TextView) details.findViewById(R.id.file_resolution_tv)).getText().toString());
        assertEquals(photos[1].path, ((TextView) details.findViewById(R.id.file_path_tv)).getText().toString());
        assertEquals("Robo One", ((TextView) details.findViewById(R.id.file_camera_maker_tv)).getText().toString());
        // A photo has no duration, so that row is gone.
        assertEquals(View.GONE, details.findViewById(R.id.file_duration_layout).getVisibility());
    }

    private View details(PhotoDetailPagertFragment viewer) {
        tap(viewer, R.id.photo_more_btn_3);
        return ((DialogFragment) grid.getChildFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void detailsShowAnExposureOf0Point4SecondsAsTwoFifths() throws Exception {
        ExifInterface exif = new ExifInterface(photos[1].path);
        // 0.4 is 4/10, shown reduced to 2/5.
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.4");
        exif.saveAttributes();

        View details = details(open(photos[1]));
        assertEquals("2/5", ((TextView) details.findViewById(R.id.file_exposure_time_tv)).getText().toString());
    }

    @Test
    public void detailsOfAFileNameWithoutADotShowTheWholeNameAndNoExtension() {
        // p3 has no dot, so the whole name is the file name and the extension is empty; as the
        // newest photo it opens ahead of the others.
        MediaInfo photo = TestPhotos.add("DCIM/Camera", "p3", T + 3 * 60000, 48.858, 2.294);

        View details = details(open(photo));
        assertEquals("p3", ((TextView) details.findViewById(R.id.file_name_tv)).getText().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.file_ext_tv)).getText().toString());
    }

    @Test
    public void shareSendsThePhotosFile() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // photo_fav_btn shares with ACTION_SEND, passing the file URI as the stream.
        tap(viewer, R.id.photo_fav_btn);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(new File(photos[1].path)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheFileTheRowAndThePage() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        tap(viewer, R.id.photo_delete_btn);
        // Confirming removes the file and its media store row, and the pager drops to two pages.
        PhotoTabThreeScaleFragmentTest.answer(activity, R.id.button_confirm);
        Start.settle();

        assertFalse(new File(photos[1].path).exists());
        assertEquals(-1, orientation(photos[1]));
        assertEquals(2, viewer.adapter.getCount());
    }

    private void dropInTrash(PhotoDetailPagertFragment viewer) {
        // The drag runs straight down from y 200 to y 1250, near the bottom of the 1280-pixel
        // screen; the one-second wait lets the drop finish.
        drag(viewer.viewPager, 360, 200, 360, 1250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Start.settle();
    }

    private void leave(PhotoDetailPagertFragment viewer, int answer) {
        // Back on the viewer's view; with photos in the trash, a confirm-dialog asks first and is
        // answered here by button id.
        viewer.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();
        DialogFragment ask = (DialogFragment) viewer.getChildFragmentManager().findFragmentByTag("confirm-dialog");
        ask.getView().findViewById(answer).performClick();
        Start.settle();
    }

    @Test
    public void photosDroppedInTheTrashAreDeletedOnYes() {
        PhotoDetailPagertFragment viewer = open(photos[0]);
        dropInTrash(viewer);
        // After the drop the viewer moves on to photos[1].
        assertEquals(photos[1].id, viewer.adapter.photoView.content_id);
        dropInTrash(viewer);
        // Yes deletes both dropped photos and their rows, and the third photo stays.
        leave(viewer, R.id.button_confirm);
        assertFalse(new File(photos[0].path).exists());
        assertFalse(new File(photos[1].path).exists());
        assertEquals(-1, orientation(photos[1]));
        assertTrue(new File(photos[2].path).exists());
    }

    @Test
    public void aPhotoDroppedInTheTrashIsKeptOnNo() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        dropInTrash(viewer);
        // A dropped photo leaves the pager at once, but No restores the file and its row and
        // empties the trash.
        assertEquals(2, viewer.adapter.getCount());
        leave(viewer, R.id.button_cancel);
        assertTrue(new File(photos[1].path).exists());
        assertEquals(0, orientation(photos[1]));
        assertTrue(TrashManager.getInstance(activity).isEmpty());
    }

    @Test
    public void leavingWithAnEmptyTrashAsksNothing() {
        PhotoDetailPagertFragment viewer = open(photos[1]);
        // With nothing in the trash, back closes the viewer without a dialog.
        viewer.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();

        assertNull(viewer.getChildFragmentManager().findFragmentByTag("confirm-dialog"));
        assertNull(viewer());
    }

    @Test
    public void detailsOfAVideoShowItsDurationInsteadOfCameraFields() throws Exception {
        // The video file is read as a resource beside this class.
        MediaInfo video = TestPhotos.addFile("DCIM/Camera", new File(getClass().getResource("VID_0003.mp4").toURI()));
        PhotoDetailPagertFragment viewer = open(photos[0]);
        // Swiping right from the first photo lands on the video, so it sorts before all three
        // photos.
        drag(viewer.viewPager, 100, 640, 600, 640);
        assertEquals(video.id, viewer.adapter.photoView.content_id);
        tap(viewer, R.id.photo_more_btn_3);

        View details = ((DialogFragment) grid.getChildFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("720 X 1280", ((TextView) details.findViewById(R.id.file_resolution_tv)).getText().toString());
        // The duration reads hours, minutes and seconds, and the camera fields are hidden for a
        // video.
        assertEquals("1:02:05", ((TextView) details.findViewById(R.id.file_duration_tv)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.file_camera_maker_layout).getVisibility());
    }

    @Test
    public void detailsOfAVideoWithoutADurationHideTheDurationRow() {
        // Added with no duration, this video hides the duration row.
        TestPhotos.add("DCIM/Camera", "v.mp4", T - 60000, 48.858, 2.294);
        PhotoDetailPagertFragment viewer = open(photos[2]);
        drag(viewer.viewPager, 600, 640, 100, 640);
        assertEquals("4 / 4", title());

        View details = details(viewer);
        assertEquals(View.GONE, details.findViewById(R.id.file_duration_layout).getVisibility());
    }
}
