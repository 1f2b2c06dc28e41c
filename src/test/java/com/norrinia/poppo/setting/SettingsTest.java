/*
 * Robolectric tests drive the drawer's settings screen in the running MainActivity and check both
 * what it stores through SettingPreference and what it shows. Each test starts from openSettings,
 * which puts three photos in DCIM/Camera and two in Pictures/Trip before launching, so the default
 * album gives three pages and Trip gives two. The lock-screen tests turn the switch on before
 * calling screenOff, because that helper reads the service start the switch leaves behind and then
 * plays the system's part to open the slideshow. Slide timings are checked by idling the main
 * looper to just short of each interval and then just past it.
 */
package com.norrinia.poppo.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.SwitchPreference;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.Start;
import com.norrinia.poppo.lockscreen.LockScreenActivity;
import com.norrinia.poppo.lockscreen.LockScreenAlbumListFragment;
import com.norrinia.poppo.lockscreen.LockScreenService;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The settings screen from the drawer: the lock-screen slideshow (switch, album, interval) and the
 * background colour.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Base capture time in milliseconds; the photos below are taken 1000 ms apart, so each has its
	 * own time.
	 */
	private static final long T = 1400000000000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	@Before
	public void openSettings() throws Exception {
		Start.host(null, null);
		// Photos are added before launchAfterIntro so they are in place when the app starts; zero
		// latitude and longitude give them no GPS tags.
		TestPhotos.add("DCIM/Camera", "a.jpg", T, 0, 0);
		TestPhotos.add("DCIM/Camera", "b.jpg", T + 1000, 0, 0);
		TestPhotos.add("DCIM/Camera", "c.jpg", T + 2000, 0, 0);
		TestPhotos.add("Pictures/Trip", "d.jpg", T + 3000, 0, 0);
		TestPhotos.add("Pictures/Trip", "e.jpg", T + 4000, 0, 0);
		activity = Start.launchAfterIntro();

		// Index 2 of the drawer opens SettingsFragment, which is checked right after.
		Start.chooseDrawerItem(activity, 2);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	/** The service as the system starts it, then the screen turning off: the slideshow it opens. */
	private LockScreenActivity screenOff() {
		// Only a recorded service start is found here, so the lock switch must be on before this
		// helper runs; each call consumes one start from the queue.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
		// The service is created and given start id 1 before the screen-off broadcast is sent,
		// which is the order this test relies on for the lock activity to be started.
		Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling 100 ms of main-looper time lets work posted in reaction to the broadcast run, so
		// the activity start is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its pager has
		// its adapter and children.
		return Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
	}

	@Test
	public void switchOnStartsTheSlideshowOnScreenOffAndSwitchOffStopsIt() {
		// These are the defaults before anything is chosen: the Camera album and a 3-second
		// interval.
		assertEquals("Camera", text(R.id.setting_album_name_text_view).getText().toString());
		assertEquals("3 seconds", text(R.id.setting_sliding_interval_text_view).getText().toString());

		activity.findViewById(R.id.setting_lock_layout).performClick();
		// A click on the row toggles the switch; the value is read back from storage, not from the
		// view.
		assertTrue(SettingPreference.getLockScreenOnOff(app));

		LockScreenActivity lock = screenOff();
		ViewPager pager = (ViewPager) lock.findViewById(R.id.screen_view_pager);
		// Three pages, one per photo in DCIM/Camera.
		assertEquals(3, pager.getAdapter().getCount());
		// After 2900 ms the pager is still on page 0, and 100 ms later it is on page 1, which pins
		// the default 3-second interval to within 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(0, pager.getCurrentItem());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, pager.getCurrentItem());

		// sliding the bar to its end and letting go unlocks
		SeekBar bar = (SeekBar) lock.findViewById(R.id.slide_unlock_bar);
		// A down near the left edge, a move to the full width and an up there, all at mid height,
		// slide the thumb to the end of the bar.
		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
		assertTrue(lock.isFinishing());

		// The second click turns the switch off again and must stop the service that the first
		// click started.
		activity.findViewById(R.id.setting_lock_layout).performClick();
		assertFalse(SettingPreference.getLockScreenOnOff(app));
		assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void chosenAlbumAndIntervalAreStoredShownAndShownOnScreenOff() {
		// Turning the switch on first gives screenOff a service start to read at the end of this
		// test.
		activity.findViewById(R.id.setting_lock_layout).performClick();

		activity.findViewById(R.id.setting_album_layout).performClick();
		Start.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LockScreenAlbumListFragment);
		ListView albums = (ListView) activity.findViewById(android.R.id.list);
		assertEquals("Trip", albums.getItemAtPosition(1));
		// Position and id 1 pick "Trip", the second entry as asserted above.
		albums.performItemClick(albums.getChildAt(1), 1, 1);
		Start.settle();
		// The stored album is a full path under the external storage root, so only its ending is
		// compared.
		assertTrue(SettingPreference.getLockScreenAlbum(app).endsWith("/Pictures/Trip"));
		assertEquals("Trip", text(R.id.setting_album_name_text_view).getText().toString());

		activity.findViewById(R.id.setting_sliding_interval_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's item at index 2 is the 10-second choice; picking it stores the value,
		// updates the row and closes the dialog.
		shadowOf(dialog).clickOnItem(2);
		assertEquals(10, SettingPreference.getLockScreenSlidingInterval(app));
		assertEquals("10 seconds", text(R.id.setting_sliding_interval_text_view).getText().toString());
		assertFalse(dialog.isShowing());

		ViewPager pager = (ViewPager) screenOff().findViewById(R.id.screen_view_pager);
		// Two pages now, one per photo in Pictures/Trip.
		assertEquals(2, pager.getAdapter().getCount());
		// Waiting 9900 ms and then 100 ms more brackets the chosen 10-second interval, the same
		// way as the 3-second check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void backgroundColourAppliedIsStoredWithItsFontColours() {
		activity.findViewById(R.id.setting_bg_color_layout).performClick();
		Start.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BackGroundColorFragment);
		// White is the page shown first; the page at index 2 shows Black.
		assertEquals("White", text(R.id.setting_bg_text).getText().toString());

		((ViewPager) activity.findViewById(R.id.setting_bg_viewpager)).setCurrentItem(2);
		assertEquals("Black", text(R.id.setting_bg_text).getText().toString());
		activity.findViewById(R.id.setting_bg_apply_button).performClick();
		Start.settle();

		// Applying stores three colours together: the background and the photo list's date and
		// location font colours.
		assertEquals(Color.BLACK, SettingPreference.getAppBackgroundColor(app));
		assertEquals(-5460820, SettingPreference.getAppPhotoListDateFontColor(app));
		assertEquals(Color.WHITE, SettingPreference.getAppPhotoListLocationFontColor(app));

		// The Home menu item returns from the colour screen to the settings fragment.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Start.settle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
	}

	@Test
	public void preferenceScreenVariantReadsTheSameSettings() {
		// The preference-screen fragment is put in place directly, since the drawer opens
		// SettingsFragment instead.
		SettingsFragment2 fragment = new SettingsFragment2();
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		Start.settle();
		assertEquals("Camera", fragment.mAlbumPref.getSummary());
		assertEquals("3 seconds", fragment.mSlidingIntervalPref.getSummary());
		// The album preference starts disabled while the lock switch is off, and it is enabled
		// once the switch listener accepts true.
		assertFalse(fragment.mAlbumPref.isEnabled());

		SwitchPreference lock = (SwitchPreference) fragment.findPreference("LOCK_SCREEN_ON_OFF");
		// The listeners are called directly instead of clicking, so this checks what they store
		// and show, not the view's click handling.
		lock.getOnPreferenceChangeListener().onPreferenceChange(lock, true);
		assertTrue(SettingPreference.getLockScreenOnOff(app));
		assertTrue(fragment.mAlbumPref.isEnabled());
		// The interval arrives as the string "30" and is stored as the integer 30, with a matching
		// summary.
		fragment.mSlidingIntervalPref.getOnPreferenceChangeListener().onPreferenceChange(fragment.mSlidingIntervalPref, "30");
		assertEquals(30, SettingPreference.getLockScreenSlidingInterval(app));
		assertEquals("30 seconds", fragment.mSlidingIntervalPref.getSummary());
	}
}
