/*
 * Starts MainActivity under Robolectric through the Start helpers. It checks the first-start
 * intro, the photo tabs and drawer, place building, a load that lands before the pager has pages,
 * the drawer header images, drawer navigation and the sequence of back presses. Each test begins
 * from Start.host.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinia.poppo.setting.SettingsFragment;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.testutil.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * MainActivity started as the start does it: the intro first, then the photo tabs under a drawer
 * of four items.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void host() throws IOException {
        Start.host(null, null);
    }

    @Test
    public void firstStartShowsTheIntroAndItsEndTheTabsUnderTheDrawer() {
        MainActivity activity = Start.launch().get();
        // With the intro flag still set, the first start shows the intro pager.
        assertTrue(activity.findViewById(R.id.intro_pager).isShown());

        Start.tapThroughIntro(activity);

        // Child 0 of the tabs is the tab strip: Days first, then Albums.
        ViewGroup tabs = (ViewGroup) activity.getPhotoTabFragment().getTabs().getChildAt(0);
        assertEquals("Days", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Albums", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.isShown());
        // The drawer list holds plain strings, read here in order.
        ListView items = (ListView) activity.findViewById(R.id.drawer_list);
        String[] names = new String[items.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) items.getItemAtPosition(i);
        }
        assertEquals(Arrays.asList("Photos", "Albums", "Settings", "Feedback"), Arrays.asList(names));
        // Finishing the intro clears the flag, so later starts open on the tabs.
        assertFalse(SettingPreference.isEnabledAppIntro(activity));
    }

    @Test
    public void laterStartsBuildThePlacesToo() {
        // The photo's coordinates lie within a few thousandths of a degree of this place, so the
        // photo resolves to Paris and yields one place.
        TestPhotos.place(48.8584, 2.2945, "Avenue Gustave Eiffel", "Paris", "France");
        TestPhotos.add("DCIM/Camera", "tower.jpg", 1714580000000L, 48.858, 2.294);

        Start.launchAfterIntro();

        assertEquals(1, MediaData.getPlaceCount());
        assertEquals(1, MediaData.searchPlace("Paris").size());
    }

    @Test
    public void aLoadDoneBeforeThePagesExistStillFillsThePhotoTab() {
        TestPhotos.add("DCIM/Camera", "tower.jpg", 1714580000000L, 48.858, 2.294);
        // The intro flag is cleared by hand so the activity opens on the tabs.
        new SettingPreference(RuntimeEnvironment.getApplication()).put(SettingPreference.PREF_APP_INTRO_FLAG, false);

        // No window yet, so the pager has no pages when the load posts its result.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        // The load finishes and posts its result here, before postCreate and resume have given the
        // pager any pages.
        Start.settle();
        controller.postCreate(null).resume().visible();
        Start.settle();

        List<String> texts = Start.visibleTexts(controller.get().getWindow().getDecorView());
        // The first four visible texts are the photo and video counts with their labels: one
        // photo, no videos.
        assertEquals(Arrays.asList("1", "Photos", "0", "Videos"), texts.subList(0, 4));
    }

    @Test
    public void theDrawerHeaderShowsBothOfTwoPhotos() throws IOException {
        TestPhotos.add("DCIM/Camera", "tower.jpg", 1714580000000L, 48.858, 2.294);
        // A 160 by 120 JPEG is written to the cache and then added, giving two photos of different
        // sizes.
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        FileOutputStream out = new FileOutputStream(small);
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        TestPhotos.addFile("DCIM/Camera", small);
        MainActivity activity = Start.launchAfterIntro();

        // The slide lets the drawer finish opening, and settling lets the header images load.
        activity.getDrawerLayout().openDrawer(GravityCompat.START);
        Start.slide(activity.getDrawerLayout());
        Start.settle();

        ImageView[] views = activity.mKenBurnImage.getImageViews();
        // Different bitmap widths in the two image views show that each holds a different photo.
        assertNotEquals(((BitmapDrawable) views[0].getDrawable()).getBitmap().getWidth(),
                ((BitmapDrawable) views[1].getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void drawerChoicesOpenTheAlbumTabAndTheSettings() {
        MainActivity activity = Start.launchAfterIntro();
        // Drawer item 1, Albums, turns the tab pager to page 1.
        Start.chooseDrawerItem(activity, 1);
        assertEquals(1, activity.getPhotoTabFragment().getViewPager().getCurrentItem());

        Start.chooseDrawerItem(activity, 2);
        // Item 2 replaces the content frame with the settings screen and retitles the bar.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        assertEquals("Settings", activity.getActionBar().getTitle());

        // Choosing Albums from the settings brings the tabs back on the album page.
        Start.chooseDrawerItem(activity, 1);
        assertEquals(1, activity.getPhotoTabFragment().getViewPager().getCurrentItem());
    }

    @Test
    public void backClosesTheDrawerThenHintsThenLeaves() {
        MainActivity activity = Start.launchAfterIntro();
        DrawerLayout drawer = activity.getDrawerLayout();
        drawer.openDrawer(GravityCompat.START);
        Start.slide(drawer);

        // The first back only closes the drawer, and the tabs remain.
        activity.onBackPressed();
        Start.slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNotNull(activity.getPhotoTabFragment().getTabs());

        // With the drawer closed, back only hints; three seconds later the hint has lapsed, so the
        // next back hints again instead of finishing.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A second back right after a hint finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
