/*
 * Shows one moment's media as a collage list under a parallax header, with a bar titled by the
 * moment's locality that fades in with scroll. onCreateView binds the header views first, then
 * builds the adapter, whose constructor fills them from a random media item; binding row 0 later
 * starts a one-time header thumbnail load. Entries on the child fragment manager's back stack
 * cover this screen. The home button pops them first, and when the stack empties, as on resume,
 * the moment's bar style, status tint and key focus are restored. As DetailPagerDelegate it gives
 * the detail pager "n/total" titles, scrolling and row views.
 */
package com.norrinia.poppo;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.collagelistview.CollageItem;
import com.norrinia.collagelistview.CollageListViewAdapter;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.ParallaxHeaderListView;

import java.util.ArrayList;

/**
 * Each instance shows the MomentInfo given to its constructor; its list feeds both the collage
 * rows and the header sample.
 */
public class PhotoTabMomentContentFragment extends Fragment implements FragmentManager.OnBackStackChangedListener, PhotoDetailPagertFragment.DetailPagerDelegate {
    public static final String TAG = "PhotoTabMomentContentFragment";

    MomentHelper.MomentInfo momentInfo;
    MainActivity activity;

    ParallaxHeaderListView listView;
    PhotoTabMomentContentFragment.SampleCollageAdapter adapter;
    public TextView mActionBarTitle;
    ImageView headerImage;
    TextView headerTitle;
    TextView headerDate;
    TextView imageCountView;
    TextView videoCountView;
    View headerTitleContainer;
    private View headerView;
    /**
     * Taken from the header's layout params, so it holds whatever the layout declares, which may
     * be a MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
     */
    int headerHeight;

    private Handler handler = new Handler();

    public ActionMode mActionMode;
    /**
     * defaultActionBarStyle applies this value, which starts at 0, so the bar begins fully
     * transparent over the header.
     */
    int actionBarAlpha = 0;

    public PhotoTabMomentContentFragment(MomentHelper.MomentInfo momentInfo) {
        this.momentInfo = momentInfo;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        LogU.d(TAG, "[onStop]");
        super.onStop();
    }

    /**
     * The header belongs to the list going away, so a view made again for this instance inflates
     * and adds its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        headerView = null;
    }

    @Override
    public void onDestroy() {
        LogU.d(TAG, "[onDestroy]");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);

        // Registered once per instance, so onBackStackChanged hears every push and pop of child
        // entries.
        FragmentManager manager = getChildFragmentManager();
        manager.addOnBackStackChangedListener(this);
    }

    /**
     * Acts only when the last child entry is popped. Focus goes back to the root view because its
     * back-key listener receives keys only while focused.
     */
    @Override
    public void onBackStackChanged() {
        LogU.i(TAG, "[onBackStackChanged] getChildFragmentManager().getBackStackEntryCount(): " + getChildFragmentManager().getBackStackEntryCount());
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            activity.setSystemUITint(false);
            defaultActionBarStyle();
            getView().requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogU.d(TAG, "[onCreateView]");
        View rootView = inflater.inflate(R.layout.fragment_moment_content, container, false);
        rootView.findViewById(R.id.dallery_layer).setBackgroundColor(SettingPreference.getAppBackgroundColor(activity));

        // Rows are CollageItems built from the moment's media. momentInfo.list keeps the
        // individual media, which getTitle and the header use.
        ArrayList list = CollageListViewAdapter.makeCollageList(momentInfo.list);
        LogU.d(TAG, "mMomentInfo.list: " + momentInfo.list.size());

        listView = (ParallaxHeaderListView) rootView.findViewById(R.id.parallax_list_view);

        // create header view
        if ((headerView == null)) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_moment_header, listView, false);
            listView.addHeaderView(headerView, null, false);
            headerImage = (ImageView) headerView.findViewById(R.id.image);
        }

        headerTitleContainer =rootView.findViewById(android.R.id.title);
        // Must be bound before the adapter is built below, because its constructor writes the
        // header texts and counts into these views.
        headerTitle = (TextView) headerView.findViewById(R.id.actionbar_title);
        headerDate = (TextView) headerView.findViewById(R.id.subtitle);
        imageCountView = (TextView) headerView.findViewById(R.id.image_count);
        videoCountView = (TextView) headerView.findViewById(R.id.video_count);

        // Java asserts are normally disabled on Android, so missing params would instead surface
        // as a NullPointerException on the next line.
        assert headerView.getLayoutParams() != null;
        headerHeight = headerView.getLayoutParams().height;

        adapter = new PhotoTabMomentContentFragment.SampleCollageAdapter(PhotoTabMomentContentFragment.this, getActivity(), list);

        // put adapter into listView
        listView.setAdapter(adapter);

        listView.setParallaxView(headerView, headerImage);

        listView.setViewsBounds(rootView, 2.0);

        listView.setOnHeaderScrollChangedListener(new MomentHeaderScrollListener(this));

        listView.setOnScrollListener(new MomentListScrollListener(this));

        listView.setOnItemClickListener(new MomentContentItemClickListener(this));

        listView.setOnItemLongClickListener(new MomentContentItemLongClickListener(this));

        // Focusable in touch mode so the view can hold focus and its key listener gets the back
        // key; onResume and onBackStackChanged request that focus.
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new MomentBackKeyListener(this));

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onResume() {
        LogU.v(TAG, "[onResume]");
        super.onResume();

        // Done on every resume so the moment's bar shows and the slide menu stays off while this
        // fragment is in front.
        activity.setSystemUITint(false);
        defaultActionBarStyle();

        getView().requestFocus();
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogU.v(TAG, "[onCreateOptionsMenu]");
        inflater.inflate(R.menu.moment_content, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogU.v(TAG, "[onOptionsItemSelected]");
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the top child entry first and only leaves this fragment, through the
                // parent manager, once none remain.
                if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.cancel:
                listView.setItemChecked(AdapterView.INVALID_POSITION, true);

                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Null-tolerant, so callers can pass a view that may not exist in the layout.
     */
    void setHeaderTitleContainerTrans(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    /**
     * -1 means leave the bar as is. Otherwise the title alpha is (alpha - 100) / 255, so 100 gives
     * 0, 178 about 0.31 and 254 about 0.6, and 255 jumps it to 1. mActionBarTitle must already
     * exist from defaultActionBarStyle.
     */
    void updateActionBarAlpha(int alpha) {
        LogU.d(TAG, "[refreshActionBarAlpha] alpha: " + alpha);
        if (alpha != -1) {
            activity.getFadingActionBarHelper().setActionBarAlpha(alpha);
            if (alpha < 255) {
                mActionBarTitle.setAlpha(((float) alpha - 100) / 255);
            } else {
                mActionBarTitle.setAlpha(1f);
            }
        }
    }

    /**
     * Inflates a new centered title view each call and replaces mActionBarTitle, so
     * updateActionBarAlpha acts on the latest one. Slide menu is turned off here, while
     * PhotoTabFragment.setActionBarStyle turns it back on.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void defaultActionBarStyle() {
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        activity.getActionBar().setTitle(" ");
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        View customView = LayoutInflater.from(activity).inflate(R.layout.widget_actionbar_normal, null);
        mActionBarTitle = (TextView) customView.findViewById(R.id.actionbar_title);
        mActionBarTitle.setText(momentInfo.locality);
        activity.getActionBar().setCustomView(customView, lp);

        activity.getFadingActionBarHelper().setActionBarBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));
        activity.getFadingActionBarHelper().setActionBarAlpha(actionBarAlpha);
        mActionBarTitle.setAlpha(actionBarAlpha);
        activity.getActionBar().show();
        activity.setSlideMenuEnabled(false);
    }

    /**
     * position is zero-based and counts single media, not collage rows: position 2 in a moment of
     * 20 gives "3/20".
     */
    @Override
    public String getTitle(int position) {
        return new StringBuilder("" + (position + 1)).append("/").append(momentInfo.list.size()).toString();
    }

    @Override
    public void scrollToPosition(int pos) {
        listView.smoothScrollToPosition(pos);
    }

    /**
     * Maps a media position to its view through the collage rows. When none is found it falls back
     * to the list's first child, so it is null only when the list has no children.
     */
    @Override
    public View getView(int position) {
        View view = adapter.getViewAtPosition(listView, adapter.items, position, 1);
        if (view == null) {
            view = listView.getChildAt(0);
        }
        return view;
    }

    /**
     * Static nested adapter that reaches its fragment through owner, filling the fragment's header
     * views and using its activity's image fetcher.
     */
    public static class SampleCollageAdapter extends CollageListViewAdapter {
        ArrayList items;
        private LayoutInflater inflater;
        Context context;
        MediaInfo currentMedia;
        final PhotoTabMomentContentFragment owner;

        public SampleCollageAdapter(PhotoTabMomentContentFragment owner, Context context, ArrayList list) {
            super(context);
            this.owner = owner;

            this.context = context;
            setData(context, list);
        }

        private void setData(Context context, ArrayList list) {
            items = list;
            inflater = LayoutInflater.from(context);

            bindHeader();
        }

        /**
         * Uses one random media item of the moment for the header date. An empty moment leaves the
         * header untouched and currentMedia null, which also blocks loadHeaderImageIfMissing.
         */
        private void bindHeader() {
            if (owner.momentInfo.list.size() > 0) {
                int pos = LocalUtil.getRandom(owner.momentInfo.list.size());
                currentMedia = (MediaInfo)owner.momentInfo.list.get(pos);
                if (currentMedia != null) {
                    String subtitle = MediaHelper.getLastDate(currentMedia);
                    LogU.d("PhotoTabMomentContentFragment", "mHeaderTitle: " + owner.headerTitle + " / mMomentInfo.locality: " + owner.momentInfo.locality);
                    owner.headerTitle.setText(owner.momentInfo.locality);
                    owner.headerDate.setText(subtitle);
                    // Runs before imageCount and videoCount are read below.
                    MediaHelper.countMediaTypeInBucket(owner.momentInfo);
                    if (owner.momentInfo.imageCount > 0) {
                        // A count of zero hides that label.
                        owner.imageCountView.setVisibility(View.VISIBLE);
                        owner.imageCountView.setText("" + owner.momentInfo.imageCount);
                    } else {
                        owner.imageCountView.setVisibility(View.GONE);
                    }

                    if (owner.momentInfo.videoCount > 0) {
                        owner.videoCountView.setVisibility(View.VISIBLE);
                        owner.videoCountView.setText("" + owner.momentInfo.videoCount);
                    } else {
                        owner.videoCountView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Starts a load only while the header has no drawable, so re-binding row 0 after the image
         * is set does not load again.
         */
        private void loadHeaderImageIfMissing() {
            if (currentMedia != null && owner.headerImage.getDrawable() == null) {
                (new MomentContentThumbnailLoadTask(this)).execute(new Void[0]);
            }

        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are positions, so they are not stable across data changes.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row 0 being bound is what triggers the header thumbnail load, so the header image waits
         * until the list first draws its top row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LogU.d("PhotoTabMomentContentFragment", "position: " + position + " / convertView: " + convertView);
            CollageItem feedItem = (CollageItem)items.get(position);
            LogU.d("PhotoTabMomentContentFragment", "item.count: " + feedItem.count);
            if (position == 0) {
                loadHeaderImageIfMissing();
            }

            // Each bind creates a new click listener tied to this row's CollageItem.
            View rowView = inflateView(feedItem, inflater, position, convertView, parent, new CollageItemClickListener(this, feedItem));
            LogU.d("PhotoTabMomentContentFragment", "convertView.getTag(): " + rowView.getTag());
            return rowView;
        }

        /**
         * All collage thumbnails go through the activity's shared mSwapImageFetcher.
         */
        public void loadImage(MediaInfo item, ImageView imageView) {
            owner.activity.mSwapImageFetcher.loadImage(item, imageView);
        }
    }
}
