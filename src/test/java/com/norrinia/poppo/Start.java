package com.norrinia.poppo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.testutil.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: MainActivity as its host starts it, on the photos of the folder -Dphotos names (its
 * subfolders become albums; none given: an empty folder) and the places of the file -Dplaces names
 * (default: places.txt beside this class). The first launch shows the intro, which the user taps
 * through; the second launch shows the photo tabs. Each screen is saved as a PNG under target/ and
 * its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws IOException {
        // An unset property reaches host as null rather than a file, and host reads null as its
        // default.
        String photos = System.getProperty("photos");
        String places = System.getProperty("places");
        host(photos == null ? null : new File(photos), places == null ? null : new File(places));

        ActivityController<MainActivity> first = launch();
        show(first.get(), "start-intro");
        tapThroughIntro(first.get());
        // The first activity goes through pause, stop and destroy before the second launch, so
        // that launch is a new instance that runs onCreate again and sees the state the intro left
        // behind.
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = launch();
        show(second.get(), "start");
        // A non-null tab list from the photo tab fragment is what this test takes as the second
        // launch reaching the photo tabs.
        assertNotNull(second.get().getPhotoTabFragment().getTabs());
    }

    /**
     * The host as the app meets it: the folder's photos in the MediaStore (files in the folder
     * itself in the camera album, each subfolder an album of its own), the network up and the
     * Geocoder answering from the places file.
     */
    public static void host(File photoFolder, File placesFile) throws IOException {
        // Frames follow the looper's clock: the drawer's Ken Burns header animates without end,
        // which would keep an idle looper drawing forever.
        ShadowChoreographer.setPaused(true);
        TestPhotos.install();
        // A null placesFile falls back to the places.txt resource; the stream is read as UTF-8, so
        // streets and cities keep any accented letters.
        InputStream in = placesFile == null ? Start.class.getResourceAsStream("places.txt") : new FileInputStream(placesFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            // latitude,longitude,street[,city[,country]]
            String[] part = Arrays.copyOf(line.split(",", 5), 5);
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                TestPhotos.place(Double.parseDouble(part[0].trim()), Double.parseDouble(part[1].trim()),
                        part[2].trim(), part[3] == null ? null : part[3].trim(), part[4] == null ? null : part[4].trim());
            }
        }
        reader.close();
        if (photoFolder != null) {
            // Files lying directly in the folder go to the camera album, and seed recurses for the
            // subfolders.
            seed(photoFolder, "DCIM/Camera");
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the connected active network, so connectivity checks in the app see a
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Every subfolder, at any depth, becomes "Pictures/" plus its own name only: photos/trip/day1
     * lands in Pictures/day1, and two subfolders with the same name share one album.
     */
    private static void seed(File folder, String album) {
        File[] files = folder.listFiles();
        // Sorting by path makes the files go in in the same order on every run, since listFiles
        // promises no order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                seed(file, "Pictures/" + file.getName());
            } else if (file.getName().endsWith(".mp4") || String.valueOf(URLConnection.guessContentTypeFromName(file.getName())).startsWith("image/")) {
                TestPhotos.addFile(album, file);
            }
        }
    }

    /**
     * Starts MainActivity and lets it settle.
     */
    public static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are attached before settle runs what they posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Starts MainActivity as a later launch does, past the intro.
     */
    public static MainActivity launchAfterIntro() {
        // The intro flag is stored as false before the activity starts, so this launch goes
        // straight past the intro.
        new SettingPreference(RuntimeEnvironment.getApplication()).put(SettingPreference.PREF_APP_INTRO_FLAG, false);
        return launch().get();
    }

    /**
     * Runs the main looper for a few seconds of its clock, and on while background tasks (media
     * loading, geocoding, thumbnails) are still busy on their threads.
     */
    public static void settle() {
        boolean busy = true;
        // The loop runs at least 20 rounds of 200 ms, four seconds of looper clock. It then goes
        // on while a pool is busy, capped at 600 rounds (two minutes of clock), so a stuck task
        // ends the wait rather than hanging the test.
        for (int i = 0; i < 20 || (busy && i < 600); i++) {
            // Sampled before idling, so what a finished task posted still runs.
            busy = busy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                // The looper's clock does not move the background threads, which run in real time;
                // the short sleep gives them a moment to progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop still runs to its bound.
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean busy() {
        // Both the platform AsyncTask pool and the app loader's DUAL_THREAD_EXECUTOR are checked;
        // each is cast to ThreadPoolExecutor so its counts can be read.
        for (Executor executor : new Executor[] { AsyncTask.THREAD_POOL_EXECUTOR, com.norrinia.poppo.lib.loader.AsyncTask.DUAL_THREAD_EXECUTOR }) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            // A pool counts as busy with a running task or a queued one, so work waiting behind a
            // full pool also keeps settle going.
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swipes the intro to its last page and taps its start button.
     */
    static void tapThroughIntro(Activity activity) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.intro_pager);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(3);
        settle();
        // The pager also keeps neighbouring pages as children, so each page's finish view is
        // looked up and only the one shown is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View finish = pager.getChildAt(i).findViewById(R.id.finish_view);
            if (finish.isShown()) {
                finish.performClick();
            }
        }
        settle();
    }

    /**
     * Opens the drawer, taps its item at position and lets the drawer close.
     */
    public static void chooseDrawerItem(MainActivity activity, int position) {
        DrawerLayout drawer = activity.getDrawerLayout();
        ListView items = (ListView) activity.findViewById(R.id.drawer_list);
        // The drawer opens and closes by animation, which slide drives; the click lands between
        // the two slides.
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        // getChildAt counts the visible rows, so position names an adapter row only while the list
        // is scrolled to its top.
        items.performItemClick(items.getChildAt(position), position, position);
        slide(drawer);
    }

    /**
     * Lets the slide of a drawer or pager run to its end; it moves only while it is drawn.
     */
    static void slide(View view) {
        // Twenty steps of 50 ms give one second of clock. With frames paused by host nothing
        // draws, so computeScroll is called by hand to move the scroll on each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.computeScroll();
        }
        settle();
    }

    /**
     * Presses the screen at the view's middle for the given time, then lets go.
     */
    static void press(View view, long millis) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The press point is the view's centre in screen coordinates: a 100x40 view at (10, 20) is
        // pressed at (60, 40).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down and up share the same down time, so they form one gesture; holding the looper for
        // millis between them lets time-based responses such as a long press fire.
        long down = SystemClock.uptimeMillis();
        // The event goes to the root view, so the window's own hit testing decides which view
        // receives it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Saves the window as target/name.png and prints the texts a user sees on it.
     */
    static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The PNG is written under target, relative to the working directory, which must already
        // exist; a second call with the same name overwrites the file.
        File png = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(name + ": " + png + " " + visibleTexts(decor));
    }

    /**
     * The non-empty texts of the TextViews shown on screen, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors visible, and getGlobalVisibleRect fails for
        // a view clipped wholly off screen, so hidden and scrolled-away texts are left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth first: a view's own text comes before its children's, and the children
        // come in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
