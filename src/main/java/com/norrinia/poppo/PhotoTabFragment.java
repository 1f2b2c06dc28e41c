/*
 * Keeps two flows running for the photo pager. Data flows down: onStart starts a background
 * PhotoLoadTask, and data-set changes are then pushed to the page on screen as the MediaData media
 * list. Pages call back up through the delegate methods to pull data, ask for a reload, or restyle
 * and crossfade the activity's action bar. onAttach must run before onCreateView, since the
 * adapter and every action bar call use the MainActivity it stores. setActionBarStyle inflates a
 * new bar view each time and rebinds titleView and tabs, which refreshHeader and the crossfade
 * code then act on.
 */
package com.norrinia.poppo;

import android.animation.Animator;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.CustomViewPager;
import com.norrinia.poppo.view.PagerSlidingTabStrip;
import com.norrinia.view.FragmentStatePagerAdapterEx;

import java.util.ArrayList;

/**
 * Hosts the photo pages in a three-tab pager and drives the shared action bar, swapping between the
 * tab strip and a plain title. It also receives data-set changes and passes them to the page that
 * is showing.
 */
public class PhotoTabFragment extends Fragment implements DataSetHandler, MediaData.MediaDataDelegate, PhotoTabFragmentDelegate {
    private static final String TAG = "PhotoTabFragment";

    /**
     * Set by a cast in onAttach, so the host must be a MainActivity. It supplies the fragment
     * manager, drawer toggle, fading helper and action bar.
     */
    MainActivity activity;

    /**
     * This view and tabs are replaced on every setActionBarStyle call; refreshHeader and the
     * crossfade act on whichever pair was bound last.
     */
    TextView titleView;
    PagerSlidingTabStrip tabs;
    private CustomViewPager viewPager;
    PhotoTabFragment.MyPagerAdapter adapter;

    /**
     * Bound to the thread that builds the fragment; MyPagerAdapter.updateFragments posts its
     * delayed update of the other pages here.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogU.d(TAG, "[onCreateView]");
        View rootView = inflater.inflate(R.layout.fragment_photo_tab, container, false);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.pager);
        // Keep at most one page on each side alive; on the middle tab, all three pages stay attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        // The activity is passed as the adapter's delegate, and pages live in the activity's
        // fragment manager rather than a child manager.
        adapter = new PhotoTabFragment.MyPagerAdapter(this, activity, activity.getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // The bar starts on tab 0's title with the tab strip shown and bound to the pager.
        setActionBarStyle(0);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.setUseHttps(true);
        // Paired with onEndSession in onStop, so each start/stop cycle is one analytics session.
        FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(TAG);

        // Runs on every start, so coming back to this fragment starts a fresh load.
        loadData();
    }

    @Override
    public void onStop() {
        LogU.d(TAG, "[onStop]");
        FlurryAgent.onEndSession(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogU.d(TAG, "[onDestroy]");
        // adapter is assigned only in onCreateView, so this relies on the view having been
        // created.
        adapter.destroyAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogU.v(TAG, "[onResume]");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogU.v(TAG, "[onPause]");
        super.onPause();
    }

    /**
     * Uses the shared thread pool instead of the default serial executor, so the load does not
     * queue behind other AsyncTasks; the task is handed this fragment.
     */
    private void loadData() {
        PhotoLoadTask loader = new PhotoLoadTask(this);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void requestReloadData() {
        loadData();
    }

    /**
     * Pushes the list MediaData holds now straight to the asking page, without starting a load.
     */
    @Override
    public void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate child) {
        child.onDataSetChanged(MediaData.getMediaInfoList());
    }

    /**
     * Rebuilds the bar for the adapter's current page, so the title matches the page showing
     * rather than tab 0.
     */
    public void restoreActionBar() {
        setActionBarStyle(adapter.getCurrentItemPosition());
    }

    /**
     * Each call inflates a new custom view, replaces the previous one and adds a new
     * PhotoPageChangeListener to the fresh strip. It ends in refreshHeader with skipCheck set, so
     * tabs always end up visible whatever crossfade was running.
     */
    @Override
    public void setActionBarStyle(int position) {
        activity.mDrawerToggle.setDrawerIndicatorEnabled(true);
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        // 255 is full alpha, so the red background is fully opaque here.
        activity.getFadingActionBarHelper().setActionBarAlpha(255);
        activity.getFadingActionBarHelper().setActionBarBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red)));
        activity.getActionBar().setHomeButtonEnabled(true);
        activity.getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        View customView = LayoutInflater.from(activity).inflate(R.layout.widget_actionbar_tab_container, null);
        activity.getActionBar().setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        activity.setSlideMenuEnabled(true);
        activity.getActionBar().show();

        titleView = (TextView)customView.findViewById(R.id.actionbar_title);
        tabs = (PagerSlidingTabStrip)customView.findViewById(R.id.tabs);
        tabs.setIndicatorColorResource(R.color.tab_indicator);

        titleView.setVisibility(View.GONE);
        tabs.setVisibility(View.VISIBLE);

        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new PhotoPageChangeListener(this));

        refreshHeader(position, true);
    }

    /**
     * Always sets the title text; position must be 0 to 2 because titles has three entries.
     * Without skipCheck it leaves visibility to crossfadingActionBar. With it, it stops any fade
     * and forces the tab state.
     */
    void refreshHeader(int position, boolean skipCheck) {
        titleView.setText(adapter.getPageTitle(position));

        if(skipCheck) {
            titleView.animate().cancel();
            titleView.clearAnimation();
            tabs.clearAnimation();
            tabs.animate().cancel();
            tabs.setVisibility(View.VISIBLE);
            tabs.setAlpha(1f);
            titleView.setVisibility(View.GONE);
        }
    }

    public PagerSlidingTabStrip getTabs() {
        return tabs;
    }

    /**
     * The direction asked for by the last crossfadingActionBar call; the end listeners compare
     * against it.
     */
    boolean crossfading;

    /**
     * Each call cancels both running animations first, then crossfades to the asked view while the
     * other one still shows, as it does after a crossfade turned back midway. Once the other view
     * is gone, nothing is started.
     */
    @Override
    public void crossfadingActionBar(boolean show) {
        // Set before the cancels, so an end callback from the fade being replaced sees the new
        // direction and does not switch views back.
        crossfading = show;
        titleView.animate().cancel();
        tabs.animate().cancel();
        if (show) {
            if (tabs.getVisibility() == View.VISIBLE) {
                titleView.setAlpha(0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.animate().alpha(1f).setDuration(300L).setListener(null).start();
                // No property is given to this animator, so the tabs are not faded. It only times
                // 200 ms before its end listener hides them.
                tabs.animate().setDuration(200L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Skipped if a later call reversed the direction before the 200 ms ran
                        // out.
                        if (crossfading) {
                            switchTitleAndTabs(true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        } else {
            // Mirror of the show branch: tabs fade in over 300 ms while the title fades out over
            // 200 ms and is then removed.
            if (titleView.getVisibility() == View.VISIBLE) {
                tabs.setAlpha(0f);
                tabs.setVisibility(View.VISIBLE);
                tabs.animate().alpha(1f).setDuration(300L).setListener(null).start();
                titleView.animate().alpha(0f).setDuration(200L).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!crossfading) {
                            switchTitleAndTabs(false);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }
        }
    }

    /**
     * Final state of a crossfade: the kept view is forced to full alpha because its fade may not
     * have finished. The other goes GONE so it takes no space in the bar.
     */
    void switchTitleAndTabs(boolean title) {
        if (title) {
            titleView.setAlpha(1f);
            titleView.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
        } else {
            tabs.setAlpha(1f);
            tabs.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Reference comparison, so only the exact page instance the pager shows counts, not another
     * instance of the same class.
     */
    @Override
    public boolean isCurrent(Fragment fragment) {
        return fragment == adapter.getCurrentPrimaryItem();
    }

    /*
     * (non-Javadoc)
     * @see com.norrinia.poppo.DataSetHandler#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        LogU.d(TAG, "[notifyDataSetChanged]");
        // The cast requires every page to implement ViewPagerChildDelegate; the null check covers
        // a pager with no primary page yet.
        PhotoTabFragment.ViewPagerChildDelegate currentFragment = (PhotoTabFragment.ViewPagerChildDelegate) adapter.getCurrentPrimaryItem();
        if (currentFragment != null) {
            currentFragment.onDataSetChanged(MediaData.getMediaInfoList());
        }
        // Runs even when no page was updated.
        activity.refreshBottomFragment();
    }

    /**
     * Supplies the three tabs: index 0 holds the three-scale photo page, index 1 the album page and index 2 the moments.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapterEx {
        private final String[] titles;
        final PhotoTabFragment fragment;

        /**
         * Titles are read from resources here, so the host fragment must already be attached, as
         * it is in onCreateView.
         */
        public MyPagerAdapter(PhotoTabFragment fragment, FragmentStatePagerAdapterEx.FragmentStatePagerAdapterExDelegate delegate, FragmentManager fm) {
            super(fm, delegate);
            this.fragment = fragment;
            // Tab count and titles come from this array, so getPageTitle accepts only 0 to 2.
            this.titles = new String[]{
                    this.fragment.getResources().getString(R.string.tab_title_day),
                    this.fragment.getResources().getString(R.string.tab_title_album),
                    this.fragment.getResources().getString(R.string.tab_title_moment)
            };
        }

        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        public int getCount() {
            return this.titles.length;
        }

        /**
         * Builds a new page on every call and gives it the host as its delegate, so it can query
         * isCurrent, request data and drive the bar.
         */
        public android.support.v4.app.Fragment getItem(int position) {
            LogU.v("PhotoTabFragment", "[getItem] position: " + position);
            PhotoTabBaseFragment page;
            switch(position) {
                case 2:
                    page = new PhotoTabMomentFragment();
                    page.setPhotoTabFragmentDelegate(this.fragment);
                    break;
                case 1:
                    page = PhotoTabAlbumFragment.newInstance();
                    page.setPhotoTabFragmentDelegate(this.fragment);
                    break;
                case 0:
                // Any index other than 1 or 2 gets the three-scale page.
                default:
                    page = PhotoTabThreeScaleFragment.newInstance();
                    page.setPhotoTabFragmentDelegate(this.fragment);
            }

            return page;
        }

        public int getItemPosition(Object object) {
            LogU.i("PhotoTabFragment", "getItemPosition: " + object);
            // On notifyDataSetChanged, the pager treats every page as removed and rebuilds it.
            return POSITION_NONE;
        }

        /**
         * Updates the page on screen at once and the others 1000 ms later on the host's handler,
         * so the visible page is not held up by the rest. A primary page implementing
         * ViewPagerChildDelegate must exist.
         */
        public void updateFragments() {
            LogU.d("PhotoTabFragment", "[updateFragments]");
            Fragment currentFrag = this.getCurrentPrimaryItem();
            PhotoTabFragment.ViewPagerChildDelegate currentFragment = (PhotoTabFragment.ViewPagerChildDelegate)currentFrag;
            currentFragment.onDataSetChanged(MediaData.getMediaInfoList());
            this.fragment.handler.postDelayed(new NotifyOtherFragmentsRunnable(this, currentFrag), 1000L);
        }
    }

    /**
     * Implemented by the pages; onDataSetChanged receives MediaData's media list from
     * notifyDataSetChanged, requestSetChildData and updateFragments.
     */
    public interface ViewPagerChildDelegate {
        void onPageSelected();

        void onDataSetChanged(ArrayList list);
    }
}
