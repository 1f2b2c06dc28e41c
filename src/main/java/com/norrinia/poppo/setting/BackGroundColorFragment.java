/*
 * Lets the user pick the app background color from a swipeable pager of white, gray and black
 * pages, with a title and dot indicators tracking the current page. The view opens on the page
 * matching the stored color. Tapping apply animates the preview from the stored color to the
 * page's color, and each animation frame writes the new background plus matching date and location
 * font colors to the preferences. While shown, the fragment takes over the action bar and disables
 * the slide menu; Home and the Back key both return to settings and enable it again. Helper
 * listener classes in this package read the package-private fields set up in onCreateView.
 */
package com.norrinia.poppo.setting;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.poppo.GalleryViewPager;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.fragment.AbsFragment;
import com.norrinia.poppo.util.SettingPreference;

import java.util.ArrayList;
import java.util.List;

public class BackGroundColorFragment extends AbsFragment {
	private static final String TAG = "BackGroundColorFragment";

	MainActivity mActivity;
	/**
	 * The adapter and views below are created in onCreateView and read directly by this package's
	 * listener classes, so they stay null until the view exists.
	 */
	BackGroundColorFragment.BgImageViewPagerAdapter mAdapter;
	GalleryViewPager mViewPager;
	TextView mTitleView;
	View mBackgroundView;
	LinearLayout mIndicatorLayout;
	ImageButton mApplyButton;
	SettingPreference mPreference;

	@Override
	public void onStart() {
		// Opens an analytics session for each visible period and logs this screen's tag; onStop
		// ends the session, so starts and ends stay paired.
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG);

		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(getActivity());

		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host to be MainActivity, otherwise attaching throws
		// ClassCastException.
		mActivity = (MainActivity) activity;
		mPreference = new SettingPreference(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;

		ViewGroup.MarginLayoutParams params;

		// The action bar is configured and shown first, and only then is its height read for the
		// top margin below.
		setupActionBar();

		view = inflater.inflate(R.layout.setting_bg_color_fragment, container,
				false);

		// Pushes the content down by the action bar's current height so the pager is not drawn
		// under it; the margins are then wrapped into LinearLayout params.
		params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		params.setMargins(0, mActivity.getActionBar().getHeight(), 0, 0);
		view.setLayoutParams(new LinearLayout.LayoutParams(params));
		// Focus in touch mode lets this view receive the hardware Back key through its key
		// listener.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new BackGroundColorKeyListener(this));
		view.requestFocus();

		mBackgroundView = view.findViewById(R.id.content_frame);
		// The preview starts from the stored background color, or white when none is stored.
		mBackgroundView.setBackgroundColor(getSavedBackgroundColor());

		mAdapter = new BackGroundColorFragment.BgImageViewPagerAdapter(this, mActivity);
		mViewPager = (GalleryViewPager) view
				.findViewById(R.id.setting_bg_viewpager);
		// Keeps one page on each side alive, which covers all three pages when the middle one is
		// shown.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setPageMargin(0);
		mViewPager.setOnPageChangeListener(new BackGroundColorPageChangeListener(
				this));

		mTitleView = (TextView) view.findViewById(R.id.setting_bg_text);
		mTitleView.setTextColor(getDateFontColor());

		mIndicatorLayout = (LinearLayout) view
				.findViewById(R.id.setting_bg_indicators_layout);

		mApplyButton = (ImageButton) view
				.findViewById(R.id.setting_bg_apply_button);
		mApplyButton.setOnClickListener(new BackGroundColorClickListener(this));

		int position;

		// Opens on the page holding the stored color; for example, a stored Color.GRAY maps to
		// position 1. A color not in the list gives -1, and the pager stays on its initial page.
		position = mAdapter.getPositionOfColor(SettingPreference
				.getAppBackgroundColor(mActivity));

		if (position >= 0) {
			mViewPager.setCurrentItem(position, false);
		}

		// The indicators and title are built from the pager's final position, so they must come
		// after the setCurrentItem call.
		createIndicators(mViewPager.getCurrentItem());

		updateTitle(mViewPager.getCurrentItem());

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Animates from the color stored by SettingPreference to the shown page's color. ArgbEvaluator
	 * blends each channel separately, and the update listener persists and applies every frame.
	 */
	final void animateBackgroundColor() {
		Integer colorFrom = SettingPreference
				.getAppBackgroundColor(mActivity);
		Integer colorTo = mAdapter.getColor(mViewPager.getCurrentItem());
		ValueAnimator colorAnimation = ValueAnimator.ofObject(
				new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation
				.addUpdateListener(new BackGroundColorAnimatorListener(this));
		colorAnimation.start();
	}

	void updateTitle(int position) {
		// The position must be a valid page index from 0 to 2, otherwise the list lookup throws.
		mTitleView.setText(mAdapter.getName(position));
	}

	private int getSavedBackgroundColor() {
		return mPreference.getValue(SettingPreference.PREF_APP_BG_COLOR, Color.WHITE);
	}

	/**
	 * Returns the date font color from the preferences, falling back to a fixed default that
	 * equals the one written by the default branch of saveColors.
	 */
	final int getDateFontColor() {
		return mPreference.getValue(SettingPreference.PREF_APP_PHOTO_DATE_FONT_COLOR,
				-11579569);
	}

	private int getLocationFontColor() {
		return mPreference.getValue(SettingPreference.PREF_APP_PHOTO_LOCATION_FONT_COLOR,
				Color.BLACK);
	}

	/**
	 * Stores the page's color as the app background and picks font colors for it. For example,
	 * position 2 stores Color.BLACK, the switch matches BLACK, and the light date color and white
	 * location color are written. Position 0 stores white and falls to the default branch.
	 */
	void saveColors(int currentPosition) {
		int dateFontColor;
		int locationFontColor;

		// The switch below reads the color back through the preference instead of using the
		// adapter value, so this put must come first.
		mPreference.put(SettingPreference.PREF_APP_BG_COLOR,
				mAdapter.getColor(currentPosition));

		// light fonts on dark backgrounds, dark fonts otherwise
		switch (getSavedBackgroundColor()) {
		case Color.BLACK:
		case Color.GRAY:
			dateFontColor = -5460820;
			locationFontColor = Color.WHITE;
			break;
		default:
			dateFontColor = -11579569;
			locationFontColor = Color.BLACK;
			break;
		}

		mPreference.put(SettingPreference.PREF_APP_PHOTO_DATE_FONT_COLOR, dateFontColor);
		mPreference.put(SettingPreference.PREF_APP_PHOTO_LOCATION_FONT_COLOR,
				locationFontColor);
	}

	/**
	 * Adds one square indicator per page, sized by setting_indicator_size with a gap of the same
	 * size on each side, and marks selectIndex with the on drawable. Each call appends a full set
	 * of views to the layout.
	 */
	private void createIndicators(int selectIndex) {
		// When the field has not been set, the layout is looked up in the activity instead.
		if (mIndicatorLayout == null) {
			mIndicatorLayout = (LinearLayout) mActivity
					.findViewById(R.id.setting_bg_indicators_layout);
		}

		Resources res = mActivity.getResources();
		int size = (int) res.getDimension(R.dimen.setting_indicator_size);
		// One params object is shared by all indicators, since they all use the same size and
		// margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		params.setMargins(size, 0, size, 0);

		for (int i = 0; i < mAdapter.getCount(); i++) {
			ImageView indicator = new ImageView(mActivity);
			indicator.setLayoutParams(params);

			if (selectIndex == i) {
				indicator.setBackground(res
						.getDrawable(R.drawable.setting_indicator_on_bg));
			} else {
				indicator.setBackground(res
						.getDrawable(R.drawable.setting_indicator_off_bg));
			}

			mIndicatorLayout.addView(indicator);
		}
	}

	/**
	 * Recolors the existing indicators instead of rebuilding them. It walks the layout's children,
	 * so it only affects views that createIndicators has already added.
	 */
	void updateIndicators(int selectIndex) {
		if (mIndicatorLayout == null) {
			mIndicatorLayout = (LinearLayout) mActivity
					.findViewById(R.id.setting_bg_indicators_layout);
		}

		View indicator;
		Resources res = mActivity.getResources();

		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			indicator = mIndicatorLayout.getChildAt(i);

			if (selectIndex == i) {
				indicator.setBackground(res
						.getDrawable(R.drawable.setting_indicator_on_bg));
			} else {
				indicator.setBackground(res
						.getDrawable(R.drawable.setting_indicator_off_bg));
			}
		}
	}

	/**
	 * Shows the action bar with the logo, Home-as-up and an empty title, and disables the slide
	 * menu until the user leaves through Home or Back.
	 */
	private void setupActionBar() {
		mActivity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE);
		// An alpha of 255 makes the fading action bar fully opaque.
		mActivity.getFadingActionBarHelper().setActionBarAlpha(255);
		mActivity
				.getFadingActionBarHelper()
				.setActionBarBackgroundDrawable(
						new ColorDrawable(
								getResources()
										.getColor(
												R.color.main_tab_normal_text_color)));
		mActivity.getActionBar().setTitle("");

		// to update menu
		mActivity.invalidateOptionsMenu();

		mActivity.getActionBar().show();

		mActivity.setSlideMenuEnabled(false);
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
		// Home returns to the settings screen and re-enables the slide menu, the same as the Back
		// key handling; other items go to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			mActivity.goSettings();
			mActivity.setSlideMenuEnabled(true);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

    /**
     * Pager over a list of BgObject entries; each page is a full-size ImageView. The list holds
     * white, gray and black.
     */
    public static class BgImageViewPagerAdapter extends PagerAdapter {
        protected final Context mContext;
        /**
         * Holds one BgObject per page, and its order is the page order used by getColor, getName
         * and getPositionOfColor.
         */
        protected List mResources;
        Object mHolder;
        final BackGroundColorFragment mFragment;

        protected int mCurrentPosition = -1;

        public BgImageViewPagerAdapter(
                final BackGroundColorFragment fragment, final Context context) {
            super();
            mFragment = fragment;
            mContext = context;

            initResources();
        }

        private void initResources() {
            mResources = new ArrayList<BackGroundColorFragment.BgObject>();
            mResources.add(new BgObject(mContext.getString(R.string.setting_bg_white), Color.WHITE, new ColorDrawable(Color.WHITE)));
            mResources.add(new BgObject(mContext.getString(R.string.setting_bg_gray), Color.GRAY, new ColorDrawable(Color.GRAY)));
            mResources.add(new BgObject(mContext.getString(R.string.setting_bg_black), Color.BLACK, new ColorDrawable(Color.BLACK)));
        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches each page to its view.
            return view == (ImageView) object;
        }

        public String getName(int position) {
            if (mResources == null || mResources.size() < 0) {
                return null;
            }

            BackGroundColorFragment.BgObject item = (BackGroundColorFragment.BgObject) mResources
                    .get(position);
            return item.name;
        }

        public int getColor(int position) {
            if (mResources == null || mResources.size() < 0) {
                return Color.WHITE;
            }

            BackGroundColorFragment.BgObject item = (BackGroundColorFragment.BgObject) mResources
                    .get(position);
            return item.color;
        }

        /**
         * Searches linearly and returns the first page whose color equals the argument, or -1 when
         * no page matches.
         */
        public int getPositionOfColor(int color) {
            if (mResources == null || mResources.size() < 0) {
                return -1;
            }

            int result = -1;

            for (int i = 0; i < mResources.size(); i++) {
                BackGroundColorFragment.BgObject item = (BackGroundColorFragment.BgObject) mResources
                        .get(i);

                if (color == item.color) {
                    result = i;
                    break;
                }
            }

            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            BackGroundColorFragment.BgObject item = (BackGroundColorFragment.BgObject) mResources.get(position);

            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageDrawable(item.resource);

            // The page view is added to the container and also returned as the key that
            // destroyItem later removes.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * One page of the color pager: name is shown as the title, color is the value that gets
     * stored, and resource is drawn full-size on the page.
     */
    public static class BgObject {
        public String name;
        public int color;
        public Drawable resource;

        public BgObject(String name, int color, Drawable res) {
            super();
            this.name = name;
            this.color = color;
            this.resource = res;
        }

    }
}
