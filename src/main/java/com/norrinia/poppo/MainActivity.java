/*
 * Wires the navigation drawer, the content frame and the shared thumbnail caches, then routes
 * drawer choices, Back presses, system-bar changes and dialogs for the screens it hosts. onCreate
 * sizes two thumbnail loaders from the heap, replaces the static cacheManager and measures the
 * navigation bar. On a fresh start it shows either the intro or the photo tabs while the media DB
 * loads in the background. Screens reach it through the static fields, DialogDelegate and the
 * public methods that show or hide the bottom album strip, the system bars and dialogs. A
 * main-thread Handler delays the strip, tab selection, dialog dismissal and the double-Back reset.
 */
package com.norrinia.poppo;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinia.bitmapcache.BitmapCacheManager;
import com.norrinia.imagecache.ImageCache;
import com.norrinia.imagecache.ImageWorker;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.apprate.AppRate;
import com.norrinia.poppo.fragment.BottomAlbumFragment;
import com.norrinia.poppo.intro.IntroFragment;
import com.norrinia.poppo.setting.SettingsFragment;
import com.norrinia.poppo.suggestion.SuggestionFragment;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.util.Utils;
import com.norrinia.poppo.view.KenBurnsView;
import com.norrinia.view.FragmentStatePagerAdapterEx;

/**
 * The one activity: a drawer (Ken Burns header and menu) over the content frame, which holds the
 * intro, the photo tabs, the settings or the suggestion screen, and the hidden bottom album strip.
 */
public class MainActivity extends FragmentActivity implements FragmentStatePagerAdapterEx.FragmentStatePagerAdapterExDelegate {
    private static final String TAG = "MainActivity";

    /**
     * Drawer positions, in the order of R.array.nav_drawer_items. The first two are the tabs.
     */
    static final int DRAWER_PHOTO = 0;
    static final int DRAWER_ALBUM = 1;
    static final int DRAWER_SETTING = 2;
    static final int DRAWER_FEEDBACK = 3;

    /**
     * Replaced on every onCreate and read by static callers, so removeFromMemCache needs an
     * activity to have been created first.
     */
    public static BitmapCacheManager cacheManager;
    public static MediaInfo currentMediaInfo;
    /**
     * Both are set in onCreate; the height stays 0 when no navigation bar is detected.
     */
    public static boolean mHasNavigationBar;
    public static int mSystemNavigationHeight;

    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    MainDrawerToggle mDrawerToggle;
    KenBurnsView mKenBurnImage;
    public boolean mDrawerMenuOpened;
    /**
     * Both change together in setCurrentDrawerItem; -1 means no item has been chosen yet.
     */
    int mSelectedDrawerPosition;
    int mCurrentDrawerPosition = -1;

    /**
     * MINI thumbnails for the grids at 3 and 5 columns, the albums, search and moments; MICRO ones
     * for the grid at 7 columns.
     */
    ImageWorker mSwapImageFetcher;
    com.norrinia.poppo.lib.loader.ImageWorker mImageFetcher;

    BottomAlbumFragment mBottomAlbumFragment;
    /**
     * True while the intro occupies the content frame; goPhotoTabs clears it.
     */
    boolean mSkipBottomAlbum;
    /**
     * Set by the first Back press; while it is true, the next Back goes to the default handling.
     */
    boolean mActionPending;

    /**
     * Read from the configuration in onCreate; landscape stops setSystemUIShow from padding a
     * bottom bar.
     */
    int mOrientation;
    OrientationEventDelegate mOrientationListener;
    ScreenOrientationListener mScreenOrientationListener;

    private PhotoTabFragment mPhotoTabFragment;
    private FadingActionBarHelper mFadingActionBarHelper;
    private boolean mSystemUITint;
    private int mStatusBarColor;
    /**
     * Built on the thread that creates the activity, the main thread, so every posted runnable
     * runs there.
     */
    final Handler handler = new Handler();

    /**
     * What the bottom album strip and the delete dialog ask of the screen whose items are
     * checked.
     */
    public interface DialogDelegate {
        String getRecommendedAlbumTitle();

        int getCheckedItemCount();

        SparseBooleanArray getCheckedItemPositions();

        MediaInfo getCheckedItem();

        MediaInfo getItemAtPosition(int position);

        void onFinishAction();
    }

    /**
     * A delegate that also hears of each delete and move.
     */
    public interface DialogDelegateEx extends DialogDelegate {
        void onDelete();

        void onMove();
    }

    /**
     * Hears the coarse orientation (Configuration.ORIENTATION_*) when the sensor changes it.
     */
    public interface OrientationEventDelegate {
        void onOrientationChanged(int orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StrictMode is switched on only in debug builds, and before super.onCreate so the
        // earliest work is already checked.
        if (BuildConfig.DEBUG) {
            Utils.enableStrictMode();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A new manager each time the activity is created; the previous one is dropped.
        cacheManager = new BitmapCacheManager(this);
        // Memory caches in kilobytes: an eighth of the heap for MINI thumbnails, a sixteenth for MICRO.
        int heapKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // With a 256 MB heap, heapKb is 262144, so the MINI cache gets 32768 KB and the MICRO
        // cache 16384 KB; dividing the long by 1024 before the cast keeps the int in range.
        mSwapImageFetcher = new ImageWorker(this, new ImageCache(this, "thumbnails", heapKb / 8));
        mImageFetcher = new com.norrinia.poppo.lib.loader.ImageWorker(this,
                new com.norrinia.poppo.lib.loader.ImageCache(this, "micro_thumbnails", heapKb / 16), 2, 0);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mKenBurnImage = (KenBurnsView) findViewById(R.id.ken_burns_image);
        // Touches on the drawer stop there instead of reaching the content underneath.
        findViewById(R.id.left_drawer).setOnTouchListener(new ConsumeTouchListener(this));
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
                getResources().getStringArray(R.array.nav_drawer_items)));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        mDrawerList.setOnKeyListener(new BackKeyListener(this));

        // The helper must exist before any setActionBarStyle call, because that call sets its
        // alpha.
        mFadingActionBarHelper = new FadingActionBarHelper(getActionBar());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new MainDrawerToggle(this, this, mDrawerLayout, new LtrDrawerArrowDrawable(this, this),
                R.string.app_name, R.string.app_name);
        // The toggle hears the drawer opening and closing through this listener; onPostCreate
        // syncs its indicator.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Phones without hardware keys draw a navigation bar, which covers the bottom of
        // full-screen layouts while it shows.
        int navigationBarHeightId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimension, and a permanent menu key
        // also means no bar is counted.
        mHasNavigationBar = navigationBarHeightId > 0 && !ViewConfiguration.get(this).hasPermanentMenuKey();
        mSystemNavigationHeight = mHasNavigationBar ? getResources().getDimensionPixelSize(navigationBarHeightId) : 0;
        // Kept so setSystemUITint can restore the theme's colour after the viewer turns the bar
        // black; it is 0 before Lollipop, where it is never applied.
        mStatusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getWindow().getStatusBarColor() : 0;

        mOrientation = getResources().getConfiguration().orientation;
        // Created here, but only enabled in onResume and disabled again in onPause.
        mScreenOrientationListener = new ScreenOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);

        // On recreation the fragment manager restores the content itself and mPhotoTabFragment
        // stays null, which changeDrawerItem treats as the tabs being absent.
        if (savedInstanceState == null) {
            if (SettingPreference.isEnabledAppIntro(this)) {
                // The intro builds the media DB itself and then calls goPhotoTabs().
                mSkipBottomAlbum = true;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new IntroFragment()).commit();
            } else {
                // Serial like the tabs' MediaScanTask, which therefore finds the DB ready and
                // builds the places and dates that moments and search read.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        MediaData.initMediaDB(getApplicationContext());
                        return null;
                    }
                }.execute();
                // The tabs are added at once, without waiting for the DB task to finish.
                goPhotoTabs();
            }
        }

        AppRate.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after restored state is applied, so the indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices without a usable sensor never enable the listener.
        if (mScreenOrientationListener.canDetectOrientation()) {
            mScreenOrientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        // Disabled before super.onPause, so no orientation event arrives while the activity is
        // paused.
        mScreenOrientationListener.disable();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer while its indicator shows and the drawer is unlocked;
        // otherwise the screen in front handles it.
        if (mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED
                && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first Back only hints, through back_msg; a second one within two seconds leaves.
     */
    @Override
    public void onBackPressed() {
        // Example: with the drawer closed, the strip hidden and an empty back stack, the first
        // Back shows back_msg and sets mActionPending, and a second Back within two seconds
        // reaches super.onBackPressed.
        if (handleBackPressed()) {
            return;
        }
        // A back-stack entry is popped by the default handling before any hint is shown.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || mActionPending) {
            super.onBackPressed();
            return;
        }
        mActionPending = true;
        Toast.makeText(this, R.string.back_msg, Toast.LENGTH_SHORT).show();
        handler.postDelayed(new ResetFlagRunnable(this), 2000);
    }

    /**
     * Closes the drawer or else hides the bottom album strip. False when neither was showing.
     */
    public boolean handleBackPressed() {
        // The drawer is checked first, so when both are showing, one Back only closes the drawer.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return true;
        }
        if (!isBottomFragmentHidden()) {
            // Hiding needs no checked items, so the delegate is null.
            showBottomFragment(null, false);
            return true;
        }
        return false;
    }

    public void goPhotoTabs() {
        mPhotoTabFragment = new PhotoTabFragment();
        // A new PhotoTabFragment on each call, so earlier tab state is not kept.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mPhotoTabFragment).commit();
        setCurrentDrawerItem(DRAWER_PHOTO);
        mSkipBottomAlbum = false;
        // The strip goes in once the tabs are up.
        handler.postDelayed(new ShowBottomAlbumTask(this), 1000);
    }

    public void goSettings() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
        setCurrentDrawerItem(DRAWER_SETTING);
        setActionBarStyle(getResources().getString(R.string.menu_setting));
    }

    /**
     * Loads the media again into the photo tabs.
     */
    public void reload() {
        // Needs goPhotoTabs to have run in this activity instance; otherwise mPhotoTabFragment is
        // null.
        mPhotoTabFragment.requestReloadData();
    }

    /**
     * Applies a drawer choice once the drawer has closed: the photos and albums items select the
     * tab, the others replace the content.
     */
    public void changeDrawerItem(final int position) {
        switch (position) {
            case DRAWER_PHOTO:
            case DRAWER_ALBUM:
                // The tabs are missing after settings or feedback replaced them;
                // executePendingTransactions adds them now instead of later.
                if (mPhotoTabFragment == null || !mPhotoTabFragment.isAdded()) {
                    goPhotoTabs();
                    getSupportFragmentManager().executePendingTransactions();
                } else {
                    mPhotoTabFragment.restoreActionBar();
                }
                // A new pager makes its pages at its first layout, so the tab is chosen after it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoTabFragment.getViewPager().setCurrentItem(position);
                    }
                });
                break;
            case DRAWER_SETTING:
                goSettings();
                break;
            case DRAWER_FEEDBACK:
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SuggestionFragment()).commit();
                setActionBarStyle(getResources().getString(R.string.menu_feedback));
                break;
        }
        // Runs after goPhotoTabs, so choosing albums from settings first checks photos and then
        // albums.
        setCurrentDrawerItem(position);
    }

    /**
     * The drawer closed on the item already shown: only the action bar that the open drawer
     * replaced comes back (and the tab, for the first two items).
     */
    public void reselectDrawerItem(int position) {
        if (position == DRAWER_PHOTO || position == DRAWER_ALBUM) {
            changeDrawerItem(position);
        } else {
            // The title is the drawer label at position, so position must be a valid index into
            // nav_drawer_items.
            setActionBarStyle(getResources().getStringArray(R.array.nav_drawer_items)[position]);
        }
    }

    private void setCurrentDrawerItem(int position) {
        mCurrentDrawerPosition = position;
        mSelectedDrawerPosition = position;
        mDrawerList.setItemChecked(position, true);
    }

    /**
     * A plain action bar with the given title and the drawer indicator.
     */
    public void setActionBarStyle(String title) {
        ActionBar actionBar = getActionBar();
        // Called with one argument, setDisplayOptions replaces every option, clearing any others a
        // previous screen set.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setTitle(title);
        // Restores full opacity after screens that faded the bar.
        mFadingActionBarHelper.setActionBarAlpha(255);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        actionBar.show();
    }

    /**
     * Screens that own the whole window (intro, viewer, album content) lock the drawer closed.
     */
    public void setSlideMenuEnabled(boolean enabled) {
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void requestFocus() {
        mDrawerList.requestFocus();
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public PhotoTabFragment getPhotoTabFragment() {
        return mPhotoTabFragment;
    }

    public FadingActionBarHelper getFadingActionBarHelper() {
        return mFadingActionBarHelper;
    }

    /**
     * Tinted is the viewer's dark mode, in which the system bars may hide; elsewhere they always
     * show.
     */
    public void setSystemUITint(boolean tint) {
        mSystemUITint = tint;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Black while tinted; otherwise the colour saved in onCreate.
            getWindow().setStatusBarColor(tint ? Color.BLACK : mStatusBarColor);
        }
        setSystemUIShow(true);
    }

    public void setSystemUIShow(boolean show) {
        // When untinted the flags stay 0, which clears any earlier hide or layout flags and shows
        // both bars.
        int flags = 0;
        if (mSystemUITint) {
            // The layout stays full screen, so bars that come and go do not move it.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!show) {
                // IMMERSIVE keeps the bars hidden until the user swipes from an edge, instead of
                // bringing them back on the first touch.
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * bottomView is a bar at the bottom of a full-screen layout: in portrait it is lifted above
     * the navigation bar while that shows.
     */
    public void setSystemUIShow(boolean show, View bottomView) {
        setSystemUIShow(show);
        if (bottomView != null && mHasNavigationBar && mOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Example: in portrait with a 144 px bar, show true gives bottom padding 144 and false
            // gives 0; the other three paddings are always reset to 0.
            bottomView.setPadding(0, 0, 0, show ? mSystemNavigationHeight : 0);
        }
    }

    public void showBottomFragment(DialogDelegate delegate) {
        showBottomFragment(delegate, true);
    }

    /**
     * Shows the album strip for the delegate's checked items, or hides it. Nothing happens before
     * ShowBottomAlbumTask has added the strip.
     */
    public void showBottomFragment(DialogDelegate delegate, boolean show) {
        if (mBottomAlbumFragment == null) {
            return;
        }
        // The delegate is replaced even when hiding, so a hide with null drops the previous one.
        mBottomAlbumFragment.setDelegate(delegate);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (show) {
            ft.show(mBottomAlbumFragment);
        } else {
            ft.hide(mBottomAlbumFragment);
        }
        // Allowing state loss lets the strip change even after onSaveInstanceState.
        ft.commitAllowingStateLoss();
    }

    /**
     * The viewer shows the strip together with the system bars, above the navigation bar.
     */
    public void showBottomFragmentWithSystemUI(DialogDelegate delegate, boolean show) {
        setSystemUIShow(show);
        if (mBottomAlbumFragment != null) {
            // The padding goes on the strip itself here, since this path has no bottom view to
            // pad.
            mBottomAlbumFragment.setBottomPadding(show && mHasNavigationBar ? mSystemNavigationHeight : 0);
        }
        showBottomFragment(delegate, show);
    }

    public boolean isBottomFragmentHidden() {
        // A strip not yet added counts as hidden, so Back falls through to the next check.
        return mBottomAlbumFragment == null || mBottomAlbumFragment.isHidden();
    }

    /**
     * The strip lists the albums again, after loads, deletes and moves.
     */
    public void refreshBottomFragment() {
        if (mBottomAlbumFragment != null) {
            mBottomAlbumFragment.refreshAlbumList(null);
        }
    }

    public void showDeleteDialog(DialogDelegate delegate) {
        // Each call shows a new dialog under the tag dialog.
        new DeleteDialogFragment(this, delegate).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Shows a message that closes by its button or by itself after two seconds.
     */
    public void showConfirmDialog(String message) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        // The message travels in the arguments, which the framework keeps when it recreates the
        // fragment.
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "confirm");
        // The runnable is posted even if the button closes the dialog first.
        handler.postDelayed(new DismissDialogRunnable(this, dialog), 2000);
    }

    /**
     * Moves the item's file and MediaStore row into the bucket. The row gets a new id, so the
     * cached thumbnails move to the new key.
     */
    public void movePhotoWithCache(BucketInfo bucketInfo, MediaInfo mediaInfo) {
        // The old key must be read before movePhoto, which gives mediaInfo its new id; example: an
        // item with id 512 has its cached entries moved from key "512" to the string of the new
        // id.
        String oldKey = String.valueOf(mediaInfo.id);
        MediaHelper.movePhoto(this, bucketInfo, mediaInfo);
        cacheManager.replaceCache(oldKey, String.valueOf(mediaInfo.id));
    }

    public static void removeFromMemCache(String key) {
        // Static, so any class can call it, but it depends on the cacheManager of the last
        // activity created.
        cacheManager.removeFromMemCache(key);
    }

    public void setOrientationEventDelegate(OrientationEventDelegate delegate) {
        // Only one delegate is held; a later call replaces the earlier one.
        mOrientationListener = delegate;
    }

    /**
     * A message with one button that closes it.
     */
    public static class ConfirmDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Requested before the dialog gets its content, which requestFeature requires.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.information_alert_dialog, container, false);
            ((TextView) view.findViewById(R.id.message)).setText(getArguments().getString("message"));
            view.findViewById(R.id.button).setOnClickListener(new MainConfirmDialogClickListener(this));
            return view;
        }
    }
}
