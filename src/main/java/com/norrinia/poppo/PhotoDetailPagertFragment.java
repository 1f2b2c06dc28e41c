/*
 * A full-screen pager for browsing one photo at a time, with a bottom bar of image buttons and an
 * action bar that hide themselves after a delay. A delegate, usually the album page that opened
 * it, supplies each title and the view to animate back to, and is told to reload, delete or move
 * items. The fragment keeps its own item list and a current index, and saves and restores that
 * index across recreation. Leaving goes through the trash manager: if photos are pending in the
 * trash a confirm dialog is shown first, then the trash is either emptied (with a delegate reload)
 * or cleared before the exit animation. A Handler posts a task that hides the system UI four
 * seconds after the bars are shown, and every show or hide cancels the pending task and runs a 250
 * ms slide on the bottom bar.
 */
package com.norrinia.poppo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.fragment.AbsZoomFragment;
import com.norrinia.poppo.fragment.InformationDialogFragment;
import com.norrinia.poppo.lib.view.photoview.PhotoView;
import com.norrinia.poppo.util.SettingPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also serves as the dialog delegate for MainActivity, reporting the single photo on screen as the
 * checked selection.
 */
public final class PhotoDetailPagertFragment extends AbsZoomFragment implements MainActivity.DialogDelegateEx {
    private static final String TAG = "PhotoDetailPagertFragment";
    /**
     * The pager's own list; the constructor copies the caller's list, but setData may later
     * replace it with the caller's list itself.
     */
    private ArrayList items;

    PhotoDetailPagerAdapter adapter;

    GalleryViewPager viewPager;
    PhotoDetailPagertFragment.DetailPagerDelegate delegate;
    /**
     * Index into items, not a grid position; it is saved under "item_position" and restored in
     * onCreate.
     */
    int itemPosition;
    private Handler handler =new Handler();
    private TextView titleView;

    View bottomBar;
    private ImageButton deleteButton;
    private ImageButton shareButton;
    private ImageButton moveButton;
    private ImageButton rotateButton;
    private ImageButton detailsButton;

    /**
     * The last hide task posted to handler; it is kept so it can be removed before the bars are
     * reshown or the fragment pauses, or it would hide bars the user just brought back.
     */
    private Runnable hideRunnable;


    /**
     * The latest bottom-bar animation; showActionBar does nothing while this is non-null.
     */
    AnimatorSet actionBarAnimator = null;

    /**
     * Framework re-creation uses this constructor, which leaves delegate and items null until
     * setDetailPagerDelegate and setData supply them.
     */
    public PhotoDetailPagertFragment() {

    }

    /**
     * Callbacks into the screen that owns the photos: a per-position title for the action bar, the
     * view to animate back to on exit, scrolling and reloading.
     */
    public interface DetailPagerDelegate {
        String getTitle(int position);

        View getView(int position);

        void scrollToPosition(int position);

        void reloadData();
    }

    /**
     * onDelete and onMove do nothing unless the delegate implements this wider interface.
     */
    public interface DetailPagerDelegateEx extends DetailPagerDelegate {
        void deleteItem(int position);

        void moveItem(int position);
    }

    public PhotoDetailPagertFragment(PhotoDetailPagertFragment.DetailPagerDelegate delegate, int item_position,
                                     ArrayList items
    ) {
        LogU.d("PhotoDetailPagertFragment", "[PhotoDetailPagertFragment]");
        this.delegate = delegate;
        itemPosition = item_position;
        // Copied so that changes to the caller's list after this point do not shift the pages.
        this.items = new ArrayList(items);
    }

    /**
     * For an album page: position is the tapped grid position, header cells included; the pager
     * shows that page's items.
     */
    public static PhotoDetailPagertFragment newInstance(PhotoDetailPagertFragment.DetailPagerDelegate delegate, int position) {
        // The delegate must be an album content page, otherwise this cast throws
        // ClassCastException.
        PhotoTabAlbumContentFragment page = (PhotoTabAlbumContentFragment) delegate;
        return new PhotoDetailPagertFragment(delegate, page.mGridView.headeredPositionToPosition(position), page.getMediaAdapter().items);
    }

    public void setDetailPagerDelegate(PhotoDetailPagertFragment.DetailPagerDelegate delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public void setData(ArrayList items) {
        LogU.d(TAG, "[setData] itemPosition: " + itemPosition + " / items: " + items.size());
        // Same size means one item was changed in place, so only the current slot is replaced and
        // the page is left alone; any other size replaces the list and re-seats the pager. The
        // else branch uses adapter and viewPager, so it must run after onCreateView.
        if (this.items != null && this.items.size() == items.size()) {
            this.items.set(itemPosition, items.get(itemPosition));
        } else {
            this.items = items;
            adapter.setData(items);
            // Clamps the position after the list shrinks: with itemPosition 5 and 5 items it
            // becomes 4; an empty list gives -1.
            if (itemPosition >= items.size())
                itemPosition = items.size() - 1;
            viewPager.setCurrentItem(itemPosition);
            updateTitle(itemPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The analytics session opened here is closed in onStop, so each start is paired with an
        // end.
        FlurryAgent.setUseHttps(true);
        FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(TAG);
    }

    @Override
    public void onStop() {
        LogU.d(TAG, "[onStop]");
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle data = savedInstanceState.getBundle("save_data");
            int restoreItemPosition = data.getInt("item_position");

            // A saved -1 keeps the position given to the constructor.
            if (restoreItemPosition != -1)
                itemPosition = restoreItemPosition;
            LogU.d(TAG, "itemPosition: " + itemPosition);
        }
        FlurryAgent.onPageView();
        // Needed for onOptionsItemSelected to receive the home (up) button.
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogU.d(TAG, "[onCreateView]");

        View view = inflater.inflate(R.layout.fragment_photo_detail_pager, container, false);
        adapter = new PhotoDetailPagerAdapter(mActivity, items, new PhotoDetailDelegate(this));

        viewPager = (GalleryViewPager) view.findViewById(R.id.pager);
        // Keeps two pages on each side of the current one built, so swiping a short way does not
        // reload them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.photo_detail_pager_margin));

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(itemPosition);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        bottomBar = view.findViewById(R.id.bottom_bar);

        deleteButton = (ImageButton) view.findViewById(R.id.photo_delete_btn);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        shareButton = (ImageButton) view.findViewById(R.id.photo_fav_btn);
        shareButton.setOnClickListener(new PathActionClickListener(this));

        moveButton = (ImageButton) view.findViewById(R.id.photo_more_btn);
        moveButton.setOnClickListener(new ToggleBottomClickListener(this));

        rotateButton = (ImageButton) view.findViewById(R.id.photo_more_btn_2);
        rotateButton.setOnClickListener(new PhotoDetailFragmentClickListener(this));

        detailsButton = (ImageButton) view.findViewById(R.id.photo_more_btn_3);
        detailsButton.setOnClickListener(new PhotoDetailToggleBarClickListener(this));

        // The root view must be able to hold focus for its key listener to receive key events;
        // onResume requests focus again for the same reason.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new PhotoDetailKeyListener(this));
        view.requestFocus();

        return view;
    }

    /**
     * Sends the file as a stream extra through ACTION_SEND; the MIME type is always image/jpeg,
     * whatever the file holds.
     */
    void sharePhoto(String path) {
        Uri uri = Uri.fromFile(new File(path));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");
        startActivityForResult(intent, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Many methods cast mActivity to MainActivity, so this fragment can only be attached to
        // that activity.
        mActivity = activity;
        ((MainActivity) mActivity).setSystemUITint(true);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle data = new Bundle();
        data.putInt("item_position", itemPosition);
        outState.putBundle("save_data", data);
    }

    @Override
    public void onResume() {
        LogU.v(TAG, "[onResume]");
        super.onResume();
        getView().requestFocus();
        // defaultActionBarStyle inflates a fresh title view each time, so updateTitle must come
        // after it to fill the new view.
        defaultActionBarStyle();
        updateTitle(itemPosition);

        ((MainActivity) mActivity).setOrientationEventDelegate(new PhotoDetailOrientationListener(this));
    }

    @Override
    public void onPause() {
        LogU.d(TAG, "[onPause]");
        // Cancels the pending auto-hide and shows the bars without scheduling another, so the next
        // screen does not start with them hidden.
        if(hideRunnable != null)
            handler.removeCallbacks(hideRunnable);
        showActionBar(false);
        ((MainActivity) mActivity).setOrientationEventDelegate(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogU.d(TAG, "[onDestroy]");
        if (viewPager != null)
            viewPager.setAdapter(null);
        super.onDestroy();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through the trash check rather than popping straight away.
                confirmAndExit();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * With goBack true and photos in the trash, they are emptied for good and the delegate
     * reloads; in every other case the trash is only cleared. The exit animation then aims at the
     * delegate's view for itemPosition, or at null when there is no delegate.
     */
    void exitAfterTrash(boolean goBack) {
        if (goBack && !TrashManager.getInstance(getActivity()).isEmpty()) {
            TrashManager.getInstance(getActivity()).empty();
            if (delegate != null)
                delegate.reloadData();
        } else {
            TrashManager.getInstance(getActivity()).clear();
        }
        exitWithAnimation(delegate != null ? delegate.getView(itemPosition) : null);
    }

    /**
     * The dialog's delegate decides what happens after the user answers; with an empty trash the
     * fragment exits at once.
     */
    final void confirmAndExit() {
        if (!TrashManager.getInstance(getActivity()).isEmpty()) {
            // 刪除已入垃圾桶項目
            new ConfirmDialogFragment(new DeleteConfirmDelegate(this)).show(getChildFragmentManager());
        } else {
            // 無異動
            exitAfterTrash(true);
        }
    }

    /**
     * Turns off the drawer indicator so home shows as up, makes the action bar fully opaque (alpha
     * 255) with the detail color, centers a newly inflated custom title, hides the icon behind a
     * transparent drawable, then shows the bars and starts the auto-hide timer.
     */
    protected void defaultActionBarStyle() {
        LogU.w(TAG, "[defaultActionBarStyle]");
        ((MainActivity) mActivity).mDrawerToggle.setDrawerIndicatorEnabled(false);
        mActivity.getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        ((MainActivity) mActivity).getFadingActionBarHelper().setActionBarAlpha(255);
        ((MainActivity) mActivity).getFadingActionBarHelper().setActionBarBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.photo_detail_action_bar)));

        android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.WRAP_CONTENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        View customNav = LayoutInflater.from(mActivity).inflate(R.layout.custom_title, null);
        mActivity.getActionBar().setCustomView(customNav, lp);

        titleView = (TextView) customNav.findViewById(R.id.title_text);

        mActivity.getActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mActivity.getActionBar().show();

        ((MainActivity) mActivity).setSystemUIShow(true, bottomBar);
        animateActionBar(true);

        setDelayHide();

    }

    /**
     * Removes the pending hide first so it cannot fire after the bars are already hidden.
     */
    protected void hideActionBar() {
        if(hideRunnable != null)
            handler.removeCallbacks(hideRunnable);
        ((MainActivity) mActivity).setSystemUIShow(false, bottomBar);
        animateActionBar(false);
    }

    protected void showActionBar(boolean delayHide) {
        // Skips the whole call, including the auto-hide, while an animator object exists.
        if(actionBarAnimator == null) {
            if(hideRunnable != null)
                handler.removeCallbacks(hideRunnable);
            ((MainActivity) mActivity).setSystemUIShow(true, bottomBar);
            animateActionBar(true);
            if (delayHide)
                setDelayHide();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setDelayHide() {
       // Waits 4000 ms. Only the newest task is kept in hideRunnable, so callers that cancel
       // remove that task before posting another.
       handler.postDelayed((hideRunnable = new HideSystemUiRunnable(this)), 4000);
    }

    void animateActionBar(boolean show) {
        if (bottomBar != null) {
            // Read at call time, so before layout the height is 0 and a hide moves the bar
            // nowhere.
            int barHeight = bottomBar.getHeight();
            // Stops a running slide so two animations do not fight over translationY.
            if (actionBarAnimator != null && actionBarAnimator.isRunning())
                actionBarAnimator.cancel();
            // Made visible before sliding in so the bar can be seen as it moves. For example, with
            // barHeight = 120 a hide slides it 120 px down and a show slides it back to 0.
            if(show)
                bottomBar.setVisibility(View.VISIBLE);
            actionBarAnimator = new AnimatorSet();
            // Slide the bottom bar in (0) or out by its own height
            actionBarAnimator.playTogether(ObjectAnimator.ofFloat(bottomBar, "translationY", show ? 0: barHeight));
            actionBarAnimator.setDuration(250);
            // The listener is given the show flag and this fragment, and runs when the animation
            // ends.
            actionBarAnimator.addListener(new HideViewAnimatorListener(this, show));
            actionBarAnimator.start();
        }

    }

    /**
     * Falls back to an empty title when there is no delegate; before defaultActionBarStyle has run
     * titleView is null and nothing is set.
     */
    void updateTitle(int position) {
        String dateStr = "";
        LogU.d(TAG, "mDelegate: "+ delegate);
        if (delegate != null)
            dateStr = delegate.getTitle(position);
        if (titleView != null) {
            titleView.setText(dateStr);
        }
    }

    /**
     * Removes any earlier fragment tagged "dialog" so only one is shown, and adds the transaction
     * to the back stack so Back dismisses it. The item is taken from the pager's current page.
     */
    final void showInformationDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null)
            ft.remove(prev);
        ft.addToBackStack(null);

        MediaInfo item = adapter.getItem(viewPager.getCurrentItem());
        InformationDialogFragment fragment = new InformationDialogFragment(item, ((MainActivity) mActivity));

        fragment.show(ft, "dialog");

    }

    final void rotatePhoto() {
        int pos = adapter.getCurrentPosition();
        MediaInfo item = adapter.getItem(pos);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // Advance the rotation by 90 degrees and pick the matching EXIF orientation value
        switch (item.ori) {
            case 0:
                item.ori = 90;
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 90:
                item.ori = 180;
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 180:
                item.ori = 270;
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            case 270:
                item.ori = 0;
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
            default:
                item.ori = 90;
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
        }
        // Rotates a copy of the shown bitmap by 90 degrees in memory for immediate feedback; the
        // new EXIF orientation is handed to RotatePhotoRunnable, posted to run after the current
        // message.
        PhotoView photoView = adapter.photoView;
        if(photoView != null) {
            // The drawable must be a BitmapDrawable, or this cast throws.
            Bitmap shownBitmap = ((BitmapDrawable)photoView.getDrawable()).getBitmap();
            if(shownBitmap != null) {
                Bitmap bitmap = Bitmap.createBitmap(shownBitmap);
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
                photoView.setImageBitmap(rotated);
                handler.post(new RotatePhotoRunnable(this, item, orientation));
                // Restarts the auto-hide timer only if the bars are already visible, so a rotation
                // does not bring them back by itself.
                if (mActivity.getActionBar().isShowing()) {
                    showActionBar(true);
                }
            }
        }
    }
    @Override
    public String getRecommendedAlbumTitle() {
        int pos = adapter.getCurrentPosition();
        MediaInfo item = adapter.getItem(pos);
        // The date title, then "_" and the locality when the item has an address with a non-empty
        // locality; otherwise the date alone.
        String title = LocalUtil.getDateTitle(new Date(item.dateAdded));
        title += (item.addr != null && item.addr.getLocality() != null && !item.addr.getLocality().equals("")) ? "_" + item.addr.getLocality() : "";
        return title;
    }

    @Override
    public int getCheckedItemCount() {
        // Only the photo on screen is ever acted on, so the count is always 1, there are no
        // checked positions, and getItemAtPosition returns null.
        return 1;
    }

    @Override
    public SparseBooleanArray getCheckedItemPositions() {
        return null;
    }

    @Override
    public void onFinishAction() {
        LogU.d(TAG, "[onFinishAction]");

        ((MainActivity) mActivity).setSystemUIShow(false, bottomBar);
        // Hides the system UI and reloads the delegate, then pops this screen when the adapter
        // holds a single item.
        delegate.reloadData();
        LogU.d(TAG, "mPhotoViewPagerAdapter.getCount(): " + adapter.getCount());
        if (adapter.getCount() == 1) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public MediaInfo getItemAtPosition(int position) {
        return null;
    }

    @Override
    public MediaInfo getCheckedItem() {
        int pos = adapter.getCurrentPosition();
        return adapter.getItem(pos);
    }

    @Override
    public void onDelete() {
        LogU.d(TAG, "[onDelete]");

        // Removes the page from the adapter first and then passes the same position to the
        // delegate, so both lists drop the same item; the title is then refreshed for whichever
        // page is current afterwards.
        if (delegate instanceof PhotoDetailPagertFragment.DetailPagerDelegateEx) {
            int pos = adapter.getCurrentPosition();
            viewPager.destroyDrawingCache();
            adapter.removeItem(pos);
            ((PhotoDetailPagertFragment.DetailPagerDelegateEx) delegate).deleteItem(pos);

            updateTitle(adapter.getCurrentPosition());
        }
    }

    @Override
    public void onMove() {
        LogU.d(TAG, "[onMove]");
        if (delegate instanceof PhotoDetailPagertFragment.DetailPagerDelegateEx) {
            // Only forwards the current position; the delegate carries out the move.
            int pos = adapter.getCurrentPosition();
            ((PhotoDetailPagertFragment.DetailPagerDelegateEx) delegate).moveItem(pos);
        }
    }

}
