/*
 * Shows media items in a grid with section rows, grouped by time and place, at three densities:
 * viewMode 0 gives 3 columns, 1 gives 5 and 2 gives 7. The parent tab hands over the media list
 * through onDataSetChanged. loadData then fills the current mode's item and group lists and binds
 * them to the single SimpleSectionAdapter. changeGridView and switchViewMode reconfigure the grid
 * and rebind that adapter to another mode's lists, with changeGridView keeping an anchor item in
 * view. Search and detail fragments go onto a child back stack, and onBackStackChanged hides or
 * restores the grid, footer and paging to match. Multi-select runs through
 * MultiChoiceModeListener, with selectGroupItems and checkSelectGroup keeping each group's
 * selected flag in step with the checked cells.
 */
package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaGroupInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;
import com.norrinia.poppo.view.QuickReturnHeaderSectionGridView;
import com.norrinia.poppo.view.QuickReturnUtils;
import com.norrinia.view.HeaderSectionGridView;
import com.norrinia.view.SectionBaseAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements the dialog, detail-pager and pager-child callbacks, so the activity, the detail pager
 * and the parent tab can ask about checked items, map flat item indexes to grid cells and push new
 * data. It also listens to its own child back stack.
 */
public class PhotoTabThreeScaleFragment extends PhotoTabBaseFragment implements OnBackStackChangedListener,
		MainActivity.DialogDelegate, PhotoDetailPagertFragment.DetailPagerDelegate,
		PhotoTabFragment.ViewPagerChildDelegate {

	private static final String TAG = "PhotoTabThreeScaleFragment";

	/**
	 * Latest list handed in by onDataSetChanged. loadData copies it into the current mode's slot,
	 * so that slot is a separate list from the one the parent passed in.
	 */
	ArrayList mediaItems = new ArrayList();

	/**
	 * Items and groups per view mode, indexed by viewMode (0 to 2). onCreate fills every slot with
	 * an empty list. loadData replaces only the current mode's slot, and the mode switches bind
	 * the adapter to whatever lists a slot holds at that moment.
	 */
	ArrayList[] itemsByMode = new ArrayList[3];
	ArrayList[] groupsByMode = new ArrayList[3];

	public PhotoTabThreeScaleFragment() {
	}

	static PhotoTabThreeScaleFragment newInstance() {
		return new PhotoTabThreeScaleFragment();
	}

	@SuppressWarnings("rawtypes")
	QuickReturnHeaderSectionGridView gridView;

	/**
	 * One adapter serves all three modes; mode changes swap its lists and rebuild its sections
	 * instead of creating a new adapter.
	 */
	PhotoTabThreeScaleFragment.SimpleSectionAdapter sectionAdapter;

	/**
	 * Set by MultiChoiceModeListener while an action mode runs and cleared when it ends;
	 * onFinishAction uses it to close a running mode.
	 */
	public android.view.ActionMode mActionMode;
	TextView actionCountView;
	TextView placeCountView;
	TextView imageCountView;
	TextView videoCountView;

	View extraView;
	/**
	 * Bottom padding read from the inflated grid, restored when the action panel hides.
	 * actionBottomPadding replaces it while the panel is shown, so the last row can scroll clear
	 * of the panel.
	 */
	int normalBottomPadding;
	int actionBottomPadding;

	/**
	 * True between onCreateActionMode and onDestroyActionMode; while it holds and viewMode is 0,
	 * item cells show their bucket name.
	 */
	boolean inActionMode;
	/**
	 * Adapter count captured when the action mode starts; it is the denominator of the "checked /
	 * total" label.
	 */
	int totalItemCount;
	/**
	 * Current density, 0, 1 or 2. Only onCreate, switchViewMode and changeGridView assign it.
	 */
	int viewMode;

	/**
	 * Footer tab currently highlighted by setSelectedTab.
	 */
	View selectedTabView;

	View emptyView;

	int savedOffset;
	int pendingState;

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG);
		// After the analytics session starts, the parent tab is asked through the delegate to
		// supply this child's data.
		mPhotoTabFragmentDelegate.requestSetChildData(this);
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
		// Removes the listener added in onCreate, so the child manager no longer calls into this
		// fragment after destroy.
		getChildFragmentManager().removeOnBackStackChangedListener(this);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();

		// Every new instance starts in the 3-column mode; the mode is not read back from
		// savedInstanceState.
		viewMode = 0;

		getChildFragmentManager().addOnBackStackChangedListener(this);

		// Each per-mode slot gets an empty list, so switching modes before any data arrives binds
		// empty lists rather than null.
		for (int i = 0; i < itemsByMode.length; i++) {
			itemsByMode[i] = new ArrayList();
		}

		for (int i = 0; i < groupsByMode.length; i++) {
			groupsByMode[i] = new ArrayList();
		}
	}

	@Override
	public void onBackStackChanged() {
		LogU.d(TAG, "[onBackStackChanged] " + getChildFragmentManager().getBackStackEntryCount());
		LogU.d(TAG, "getParentFragment(): " + getParentFragment());
		// An empty child back stack means no search or detail fragment covers the grid. In that
		// case the grid, footer, slide menu and pager swipes come back, and focus returns to the
		// drawer or this view. Otherwise swipes are blocked and the grid goes INVISIBLE, which
		// keeps its layout and scroll position for when the child is popped.
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			mActivity.setSlideMenuEnabled(true);
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
			gridView.setVisibility(View.VISIBLE);
			mQuickReturnFooter.setVisibility(View.VISIBLE);

			mActivity.setSystemUITint(false);
			defaultActionBarStyle();
			if (mActivity.mDrawerMenuOpened)
				mActivity.requestFocus();
			else
				getView().requestFocus();
		} else {
			mActivity.setSlideMenuEnabled(false);
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
			mQuickReturnFooter.setVisibility(View.GONE);
			gridView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreateView]");

		View root = inflater.inflate(R.layout.fragment_photo_3scale, container, false);

		// The footer holds the camera button, the three tabs and the clear button. renderBlur
		// later fills its background image.
		mQuickReturnFooter = root.findViewById(R.id.my_quick_return_footer);

		mQuickReturnFooterBg = (ImageView) mQuickReturnFooter.findViewById(R.id.quick_return_footer_bg);

		final View cameraLaunchButton = mQuickReturnFooter.findViewById(R.id.camera_launch_button);
		cameraLaunchButton.setOnClickListener(new ThreeScaleCameraLaunchClickListener(this));

		// Each tab and the clear button get a listener. setSelectedTab then highlights the first
		// tab to match the starting mode 0.
		mQuickReturnFooter.findViewById(R.id.first_tab).setOnClickListener(new FirstTabClickListener(this));
		mQuickReturnFooter.findViewById(R.id.second_tab).setOnClickListener(new SecondTabClickListener(this));
		mQuickReturnFooter.findViewById(R.id.third_tab).setOnClickListener(new ThirdTabClickListener(this));
		mQuickReturnFooter.findViewById(R.id.clean_button).setOnClickListener(new ThreeScaleClearSelectionClickListener(this));

		mQuickReturnFooter.setOnClickListener(new EmptyClickListener(this));
		setSelectedTab(mQuickReturnFooter.findViewById(R.id.first_tab));

		gridView = (QuickReturnHeaderSectionGridView) root.findViewById(R.id.grid_view);

		// Applies the starting mode's layout: 3 columns with normal spacing, 5 with narrow
		// spacing, or 7 with no spacing. switchViewMode and changeGridView repeat these same
		// settings.
		switch (viewMode) {
		case 0:
			gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
			gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
			gridView.setNumColumns(3);
			gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			break;
		case 1:
			gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
			gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
			gridView.setNumColumns(5);
			gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			break;
		case 2:
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setNumColumns(7);

			gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
			break;

		}

		// The quick-return listener moves the footer as the grid scrolls, sized by the 3-scale
		// footer height. ActionBarScrollListener receives its callbacks.
		quickReturnScrollListener = new QuickReturnAbsListViewAlphaOnScrollListener(null,
				0,
				mQuickReturnFooter,
				getActivity().getResources().getDimensionPixelSize(R.dimen.height_normal_footer_3scale));

		quickReturnScrollListener.setQuickReturnScrollListener(new ActionBarScrollListener(this));

		gridView.setOnScrollListener(quickReturnScrollListener);

		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(new PhotoTabThreeScaleFragment.MultiChoiceModeListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));

		// Read after inflation, so this is the padding from the layout that updateBottomFragment
		// restores.
		normalBottomPadding = gridView.getPaddingBottom();
		actionBottomPadding = (int) getActivity().getResources().getDimension(R.dimen.action_mode_footer_height);

		// A disabled header row above the sections holds the image, video and place totals that
		// loadData fills in.
		View headerView = inflater.inflate(R.layout.extra_grid_header, null);
		headerView.setClickable(false);
		headerView.setEnabled(false);
		headerView.setOnClickListener(new ThreeScaleNoOpClickListener(this));
		imageCountView = (TextView) headerView.findViewById(R.id.image_count);
		videoCountView = (TextView) headerView.findViewById(R.id.video_count);
		placeCountView = (TextView) headerView.findViewById(R.id.place_count);
		gridView.addHeaderView(headerView);

		// The adapter starts with empty lists; real data arrives through loadData.
		sectionAdapter = new PhotoTabThreeScaleFragment.SimpleSectionAdapter(this, getActivity(), new ArrayList(),
				new ArrayList());

		gridView.setAdapter(sectionAdapter);

		// The root can take focus in touch mode, so ThreeScaleKeyListener receives key events.
		// onResume and onBackStackChanged hand focus back here.
		root.setFocusableInTouchMode(true);

		root.setOnKeyListener(new ThreeScaleKeyListener(this));

		root.requestFocus();
		setHasOptionsMenu(true);

		return root;
	}

	/**
	 * Restores the previous tab to black, normal-weight text and gives the new one the accent
	 * colour in bold. Only TextView tabs are restyled, but every tab gets its selected state. The
	 * tab must not be null.
	 */
	void setSelectedTab(final View tab) {
		if (selectedTabView != null) {
			if (selectedTabView instanceof TextView) {
				((TextView) selectedTabView).setTextColor(Color.BLACK);
				((TextView) selectedTabView).setTypeface(null, Typeface.NORMAL);
			}
			selectedTabView.setSelected(false);
		}

		selectedTabView = tab;

		if (selectedTabView instanceof TextView) {
			((TextView) selectedTabView).setTextColor(getResources().getColor(R.color.light_blue_A_2));
			((TextView) selectedTabView).setTypeface(null, Typeface.BOLD);
		}
		selectedTabView.setSelected(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LogU.d(TAG, "[onCreateOptionsMenu]");
		// The search menu is added only when the drawer is closed and no child fragment covers the
		// grid.
		if (!mActivity.mDrawerMenuOpened) {
			if (getChildFragmentManager().getBackStackEntryCount() == 0) {
				inflater.inflate(R.menu.photos_fragment, menu);
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		LogU.d(TAG, "[onPrepareOptionsMenu]");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogU.d(TAG, "[onOptionsItemSelected] item: " + item.getItemId());
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_search:
			goPhotoSearchFragment();
			handled = true;
			break;
		}

		return handled;
	}

	/**
	 * Replaces the detail container's content with the search fragment and adds the change to the
	 * child back stack, so onBackStackChanged hides the grid until it is popped.
	 */
	public void goPhotoSearchFragment() {
		LogU.d(TAG, "[goPhotoListInAlbum]");
		PhotoSearchFragment photoSearchFragment = new PhotoSearchFragment();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.detailPager_container, photoSearchFragment, "PhotoSearchFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onResume() {
		LogU.v(TAG, "[onResume] " + this);
		super.onResume();

		// Focus goes to the open drawer or to this view, so key events reach the right target.
		if (mActivity.mDrawerMenuOpened)
			mActivity.requestFocus();
		else
			getView().requestFocus();

		// Resets the quick-return listener against the grid's current scroll, so the footer state
		// matches after returning.
		quickReturnScrollListener.reset(gridView);
	}

	@Override
	public void onPause() {
		LogU.v(TAG, "[onPause]");
		super.onPause();
	}

	@Override
	public void renderBlur() {

		// Runs only when this page is the pager's current child and nothing covers the grid. It
		// also returns early while the footer background is still unmeasured, because a zero-width
		// capture rectangle would be empty.
		if (mPhotoTabFragmentDelegate.isCurrent(this) && getChildFragmentManager().getBackStackEntryCount() == 0) {
			if (mQuickReturnFooterBg.getMeasuredWidth() <= 0)
				return;

			long startTime = System.currentTimeMillis();

			// The footer background's top measured against the drawer layout's height. For
			// example, a 1920 px drawer and a 144 px footer capture grid rows 1776 to 1920.
			int offset = mActivity.getDrawerLayout().getMeasuredHeight() - mQuickReturnFooterBg.getMeasuredHeight();

			mBlurViewTask.setScaleFactor(5);

			Bitmap bitmap = mBlurViewTask.blurView(gridView,
					new Rect(0, offset, mQuickReturnFooterBg.getMeasuredWidth(), offset
							+ mQuickReturnFooterBg.getMeasuredHeight()), 24);

			LogU.d(TAG, "footer.isMutable(): " + bitmap.isMutable());
			Canvas canvas = new Canvas(bitmap);
			// Tints the blurred strip with a translucent light colour (alpha 0xB0 of 0xFF) before
			// it becomes the footer background.
			canvas.drawColor(0xB0ECF0F1);
			mQuickReturnFooterBg.setImageBitmap(bitmap);
			LogU.i("timestamp", "[renderBlur] time elapsed: " + (System.currentTimeMillis() - startTime));
		}
	}

	private void loadData() {
		LogU.v(TAG, "[loadData]");
		long startTime = System.currentTimeMillis();

		// The current mode gets a copy of the media list, and its groups are built by
		// groupByTimePlace with the mode passed along. Both are then bound and the section offsets
		// rebuilt.
		itemsByMode[viewMode] = new ArrayList(mediaItems);
		groupsByMode[viewMode] = MediaGroupInfo.groupByTimePlace(mActivity, itemsByMode[viewMode], viewMode);

		sectionAdapter.setItemAndHeader(groupsByMode[viewMode], itemsByMode[viewMode]);
		sectionAdapter.notifyChangeSections();

		LogU.d(TAG, "getChildFragmentManager().getBackStackEntryCount(): "
				+ getChildFragmentManager().getBackStackEntryCount());
		// When a detail pager sits over the grid, it receives the same list the adapter now holds,
		// so its pages stay aligned with the grid items.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			Fragment frag = getChildFragmentManager().findFragmentById(R.id.detailPager_container);
			if (frag instanceof PhotoDetailPagertFragment) {
				PhotoDetailPagertFragment detailPager = (PhotoDetailPagertFragment) frag;
				detailPager.setData(itemsByMode[viewMode]);
			}
		}

		// Starts LoadMediaGroupsTask after the current mode is already bound.
		startLoadTask(viewMode);

		// Header totals come from MediaData, not from this fragment's lists.
		imageCountView.setText("" + MediaData.getImageCount());
		videoCountView.setText("" + MediaData.getVideoCount());
		placeCountView.setText("" + MediaData.getPlaceCount());

		LogU.d("timestamp", "PhotoTabThreeScaleFragment [loadData] time elapsed: "
				+ (System.currentTimeMillis() - startTime));
	}

	private void startLoadTask(int mode) {
		new LoadMediaGroupsTask(this).execute();
	}

	/**
	 * Passes the tapped thumbnail, its position, the adapter's flat item list and this fragment to
	 * LocalUtil, along with this layout's detail container and placeholder ids.
	 */
	protected void zoomFromThumb(View thumbView, int position) {
		LocalUtil.zoomFromThumb(mActivity,
				getChildFragmentManager(),
				R.id.detailPager_container,
				R.id.detailpager_placeholder,
				thumbView,
				position,
				sectionAdapter.getItems(),
				this);
	}

	// Ends a running fling through the hidden AbsListView$FlingRunnable.endFling().
	private void stopFlingAnimation(AbsListView absListView) {
		// Any reflection failure is swallowed, so a mode change still goes ahead without stopping
		// the fling.
		try {
			Field flingField = AbsListView.class.getDeclaredField("mFlingRunnable");
			flingField.setAccessible(true);
			Object flingRunnable = flingField.get(absListView);
			if (flingRunnable != null) {

				Class flingClass = Class.forName("android.widget.AbsListView$FlingRunnable");
				Method endFling = flingClass.getDeclaredMethod("endFling");
				endFling.setAccessible(true);
				endFling.invoke(flingRunnable);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets mChangingGridView first, so cells bound during the change are drawn invisible. It then
	 * halts any fling and the quick-return footer before the grid is reconfigured.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void pauseScrolling() {
		mChangingGridView = true;
		stopFlingAnimation(gridView);
		quickReturnScrollListener.stop();
	}

	/**
	 * Reverses pauseScrolling. Clearing the flag lets newly bound cells show again, and the grid's
	 * and the footer listener's scroll tracking restart from the new layout.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	final void resumeScrolling() {
		mChangingGridView = false;
		QuickReturnUtils.resetScroll(gridView);
		quickReturnScrollListener.reset(gridView);
	}

	/**
	 * Old children captured by changeGridView, each with its view type, kept after the adapter is
	 * swapped.
	 */
	ArrayList transitionItems = new ArrayList();

	ArrayList spareItems = new ArrayList();
	/**
	 * True from pauseScrolling until resumeScrolling. It blocks re-entry into changeGridView and
	 * makes both adapter views bind rows as INVISIBLE.
	 */
	boolean mChangingGridView = false;

	/**
	 * Jumps straight to a mode without animation; asking for the current mode does nothing. Mode 2
	 * hides the clear button and switches multi-choice off, and modes 0 and 1 restore both. A
	 * value outside 0 to 2 leaves viewMode unchanged but still rebinds the adapter.
	 */
	@SuppressWarnings("unchecked")
	void switchViewMode(int mode) {
		if (mode == viewMode)
			return;
		switch (mode) {
		case 0:
			viewMode = 0;

			// Detaching the adapter before the spacing change and attaching it again drops the
			// current children, so the grid lays out afresh with the new settings.
			gridView.setAdapter(null);
			gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
			gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
			gridView.setAdapter(sectionAdapter);

			gridView.setNumColumns(3);

			gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			mQuickReturnFooter.findViewById(R.id.clean_button).setVisibility(View.VISIBLE);
			break;
		case 1:
			viewMode = 1;
			gridView.setAdapter(null);
			gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
			gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
			gridView.setAdapter(sectionAdapter);
			gridView.setNumColumns(5);

			gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
			mQuickReturnFooter.findViewById(R.id.clean_button).setVisibility(View.VISIBLE);
			break;
		case 2:
			viewMode = 2;

			gridView.setAdapter(null);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setAdapter(sectionAdapter);
			gridView.setNumColumns(7);

			gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
			mQuickReturnFooter.findViewById(R.id.clean_button).setVisibility(View.INVISIBLE);
			break;
		}

		// Points the adapter at the new mode's lists and rebuilds its section offsets from those
		// groups.
		sectionAdapter.setItemAndHeader(groupsByMode[viewMode], itemsByMode[viewMode]);
		sectionAdapter.notifyChangeSections();
	}

	/**
	 * Animated density change around an anchor cell. Zooming out steps 0 to 1 or 1 to 2, and
	 * zooming in steps 2 to 1 or 1 to 0. At either end the mode stays the same, but the adapter is
	 * still rebound. position is a sectioned grid position, and a null anchorView means the first
	 * visible item cell is used.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void changeGridView(View anchorView, int position, boolean zoomOut) {
		LogU.e(
				TAG,
				"[changeGridView] position: " + position + " / mChangingGridView: " + mChangingGridView + " / view: "
						+ anchorView);

		long timestamp = System.nanoTime();

		// A request that arrives while a change is in progress is dropped.
		if (mChangingGridView)
			return;

		pauseScrolling();

		int first = gridView.getFirstVisiblePosition();

		// With no anchor given, the first visible child whose view type is 0 (an item rather than
		// a section row) becomes the anchor.
		if (anchorView == null) {
			int index = 0;
			View child;
			while (true) {
				child = gridView.getChildAt(index);
				if (gridView.getItemViewType(index + first) == 0) {
					anchorView = child != null ? child : gridView.getChildAt(0);
					break;
				}
				index++;
			}
		}

		// visibleIndex is the anchor's offset from the first visible position. srcItemPos is the
		// anchor's index among the items, which stays valid after regrouping, unlike a sectioned
		// position.
		int visibleIndex = position - gridView.getFirstVisiblePosition();
		int srcItemPos = HeaderSectionGridView.getItemPositon(gridView, sectionAdapter, position);
		int numColumns = gridView.getNumColumns();
		int horizontalSpacing = gridView.getHorizontalSpacing();
		int verticalSpacing = gridView.getVerticalSpacing();

		LogU.w(TAG, "srcItemPos: " + srcItemPos);

		// An alpha animation from 1 to 1 changes nothing visible. Its long duration and start
		// offset keep each old child animating, so that together with startViewTransition the
		// child stays drawn after the adapter is detached.
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
		alphaAnimation.setDuration(100000);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setStartOffset(10000);

		// The anchor's distance from the top of the grid's padded content area, made positive. For
		// example, a cell whose top is 40 px above the padded top gives 40.
		int scrollDiff = 0;
		if (anchorView != null) {
			scrollDiff = anchorView.getTop() - gridView.getTop() - gridView.getPaddingTop();
			scrollDiff = scrollDiff >= 0 ? scrollDiff : -scrollDiff;
		}

		// Zooming in: every current child is captured and held on screen, then the mode steps one
		// density down.
		if (!zoomOut) {
			for (int index = 0; index < gridView.getChildCount(); index++) {
				View child = gridView.getChildAt(index);
				PhotoTabThreeScaleFragment.ViewItem item = new PhotoTabThreeScaleFragment.ViewItem(this, child,
						gridView.getItemViewType(first + index));
				transitionItems.add(item);
				gridView.startViewTransition(child);
				child.startAnimation(animationSet);
			}

			switch (viewMode) {
			case 1:
				viewMode = 0;

				gridView.setAdapter(null);
				LogU.d(TAG, "mGridView.getNumColumns(): " + gridView.getNumColumns());
				gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
				gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing));
				gridView.setAdapter(sectionAdapter);

				gridView.setNumColumns(3);

				gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
				break;
			case 2:
				viewMode = 1;
				gridView.setAdapter(null);
				gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
				gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
				gridView.setAdapter(sectionAdapter);

				gridView.setNumColumns(5);

				gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
				break;
			}
			sectionAdapter.setItemAndHeader(groupsByMode[viewMode], itemsByMode[viewMode]);
			sectionAdapter.notifyChangeSections();
			// The anchor's flat item index, which survives regrouping, is mapped to its sectioned
			// position in the new layout and selected. The rest of the adjustment is posted to
			// mHandler with the old offset, anchor, visible index and column count.
			if (anchorView != null) {
				LogU.d(TAG, "newPos: " + HeaderSectionGridView.getSectionedPositon(gridView, sectionAdapter, srcItemPos));
				int newPos = HeaderSectionGridView.getSectionedPositon(gridView, sectionAdapter, srcItemPos);
				gridView.setSelection(newPos);

				LogU.e("ttt", "change took " + ((System.nanoTime() - timestamp) / 1000000f) + " ms" + " / newPos: "
						+ newPos);

				mHandler.post(new ScrollToPositionRunnable(this, newPos, scrollDiff, anchorView, visibleIndex, numColumns, srcItemPos));
			}
		} else {
			for (int index = 0; index < gridView.getChildCount(); index++) {
				View child = gridView.getChildAt(index);
				PhotoTabThreeScaleFragment.ViewItem item = new PhotoTabThreeScaleFragment.ViewItem(this, child,
						gridView.getItemViewType(first + index));
				transitionItems.add(item);
				gridView.startViewTransition(child);
				child.startAnimation(animationSet);
			}

			switch (viewMode) {
			case 0:
				viewMode = 1;
				gridView.setAdapter(null);
				gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
				gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.grid_view_spacing_narrow));
				gridView.setAdapter(sectionAdapter);
				gridView.setNumColumns(5);

				gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
				break;
			case 1:
				viewMode = 2;
				gridView.setAdapter(null);
				gridView.setHorizontalSpacing(0);
				gridView.setVerticalSpacing(0);
				gridView.setAdapter(sectionAdapter);

				gridView.setNumColumns(7);

				gridView.setChoiceMode(GridView.CHOICE_MODE_NONE);
				break;
			}

			sectionAdapter.setItemAndHeader(groupsByMode[viewMode], itemsByMode[viewMode]);
			sectionAdapter.notifyChangeSections();

			// As in the zoom-in branch, the anchor item is selected in the new layout. Here the
			// posted runnable gets the old spacing instead of the old column count.
			if (anchorView != null) {
				int newPos = HeaderSectionGridView.getSectionedPositon(gridView, sectionAdapter, srcItemPos);
				gridView.setSelection(newPos);

				LogU.e("ttt", "change took " + ((System.nanoTime() - timestamp) / 1000000f) + " ms");

				mHandler.post(new ScrollThenZoomRunnable(this, newPos, scrollDiff, anchorView, horizontalSpacing, verticalSpacing, srcItemPos));
			}
		}
	}

	/**
	 * Toggles a whole group. The new state is the opposite of groupInfo.selected, and every grid
	 * cell whose media id is in the group is checked or unchecked to match. Group members are
	 * looked up by id through a map. The group's flag is then updated and returned.
	 */
	@SuppressLint("UseSparseArrays")
	boolean selectGroupItems(MediaGroupInfo groupInfo) {

		boolean select = groupInfo.selected ? false : true;

		HashMap map = new HashMap();

		for (MediaInfo info : (ArrayList<MediaInfo>) groupInfo.list) {
			map.put(info.id, info);
		}
		int matched = 0;
		// Every position is walked, section rows included, but only rows of view type 0 are items
		// that can be checked.
		for (int position = 0; position < gridView.getCount(); position++) {
			if (gridView.getAdapter().getItemViewType(position) == 0) {
				MediaInfo info = (MediaInfo) gridView.getItemAtPosition(position);
				MediaInfo groupItem = (MediaInfo) map.get(info.id);
				if (info != null && groupItem != null && groupItem.id == info.id) {
					matched++;

					// When the group's last cell is reached while unchecking, with exactly one
					// item checked, INVALID_POSITION is checked. onItemCheckedStateChanged treats it as
					// a marker and posts ActionModeResetRunnable.
					if (matched == groupInfo.list.size()) {
						int selectCount = gridView.getCheckedItemCount();
						LogU.d(TAG, "selectCount: " + selectCount);
						if (selectCount == 1 && !select) {
							gridView.setItemChecked(AbsListView.INVALID_POSITION, true);
						}
					}

					gridView.setItemChecked(position, select);
				}
			}
		}

		groupInfo.selected = select;

		return groupInfo.selected;
	}

	/**
	 * Builds a multi-send intent with one file URI per group item, all sent under the image/jpeg
	 * type.
	 */
	private void shareGroup(MediaGroupInfo groupInfo) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
		intent.setType("image/jpeg");

		ArrayList uris = new ArrayList();
		for (int j = 0; j < groupInfo.list.size(); j++) {
			String path = ((MediaInfo) groupInfo.list.get(j)).path;
			File fileIn = new File(path);
			Uri uri = Uri.fromFile(fileIn);
			uris.add(uri);
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(intent);
	}

	/**
	 * Sends one file URI per checked cell. getCheckedItemPositions can keep false entries for
	 * cells that were unchecked, so only true values are used.
	 */
	final void shareCheckedItems() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
		intent.setType("image/jpeg");

		ArrayList uris = new ArrayList();

		SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

		for (int i = 0; i < positionArray.size(); i++) {
			if (positionArray.valueAt(i)) {
				int pos = positionArray.keyAt(i);

				String path = ((MediaInfo) gridView.getItemAtPosition(pos)).path;
				File fileIn = new File(path);
				Uri uri = Uri.fromFile(fileIn);
				uris.add(uri);
			}
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(intent);
	}

	/**
	 * Style 0 is the parent's default action bar. onBackStackChanged also calls this when the
	 * child back stack empties.
	 */
	protected void defaultActionBarStyle() {
		mActivity.setSystemUITint(false);
		mPhotoTabFragmentDelegate.setActionBarStyle(0);
	}

	@Override
	public void onDataSetChanged(ArrayList data) {
		LogU.d(TAG, "[onDataSetChanged]");
		mediaItems = data;

		loadData();
	}

	@Override
	public void onPageSelected() {
		LogU.d(TAG, "[onPageSelected]");
	}

	@Override
	public void scrollToPosition(int itemPosition) {
		int position = HeaderSectionGridView.getSectionedPositon(gridView, sectionAdapter, itemPosition);
		gridView.smoothScrollToPosition(position);
	}

	@Override
	public View getView(int itemPosition) {
		int position = HeaderSectionGridView.getSectionedPositon(gridView, sectionAdapter, itemPosition);
		int firstVisiblePosition = gridView.getFirstVisiblePosition();
		int wantedChild = position - firstVisiblePosition;
		View child = gridView.getChildAt(wantedChild);
		return child != null ? child : gridView.getChildAt(0);
	}

	@Override
	public String getTitle(int page) {
		return sectionAdapter.getPagerText(page);
	}

	@Override
	public void onFinishAction() {
		if (mActionMode != null)
			mActionMode.finish();
		mPhotoTabFragmentDelegate.requestReloadData();
	}

	@Override
	public void reloadData() {
		mPhotoTabFragmentDelegate.requestReloadData();
	}

	@Override
	public String getRecommendedAlbumTitle() {
		SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

		MediaInfo oneMedia = null;
		String locality = "";

		for (int i = 0; i < positionArray.size(); i++) {
			if (positionArray.valueAt(i)) {
				oneMedia = (MediaInfo) gridView.getItemAtPosition(positionArray.keyAt(i));
				if (oneMedia.addr != null && oneMedia.addr.getLocality() != null && !oneMedia.addr.getLocality().equals("")) {
					locality = oneMedia.addr.getLocality();
					break;
				}

			}
		}

		return oneMedia != null ? (LocalUtil.getDateTitle(new Date(oneMedia.dateAdded)) + (locality
				.equals("") ? "" : ("_" + locality))) : "";
	}

	@Override
	public int getCheckedItemCount() {
		return gridView.getCheckedItemCount();
	}

	@Override
	public SparseBooleanArray getCheckedItemPositions() {
		return gridView.getCheckedItemPositions();
	}

	@Override
	public MediaInfo getCheckedItem() {
		SparseBooleanArray positionArray = gridView.getCheckedItemPositions();
		for (int i = 0; i < positionArray.size(); i++) {
			if (positionArray.valueAt(i)) {
				return (MediaInfo) gridView.getItemAtPosition(positionArray.keyAt(i));
			}
		}

		return null;
	}

	@Override
	public MediaInfo getItemAtPosition(int viewPosition) {
		return (MediaInfo) gridView.getItemAtPosition(viewPosition);
	}

    /**
     * Drives the grid's modal multi-select. It keeps the fragment's action-mode fields, the
     * "checked / total" label, the delete and share items and the bottom action panel in step with
     * the checked cells, and passes each single check to checkSelectGroup.
     */
    public static class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
        final PhotoTabThreeScaleFragment fragment;
        Menu actionMenu;
        /**
         * While true, checks do not update group selection flags; the constructor starts it as
         * false.
         */
        boolean suppressSync;

        public MultiChoiceModeListener(PhotoTabThreeScaleFragment fragment) {
            this.fragment = fragment;
            this.suppressSync = false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates a custom title view whose count label, when clicked, goes to
            // SelectAllClickListener. The total is the adapter count at this moment.
            this.fragment.mActionMode = mode;
            this.fragment.inActionMode = true;
            this.fragment.totalItemCount = this.fragment.sectionAdapter.getCount();
            mode.setCustomView(LayoutInflater.from(this.fragment.getActivity()).inflate(2130903064, null));
            this.fragment.actionCountView = (TextView) mode.getCustomView().findViewById(2131492930);
            this.fragment.actionCountView.setOnClickListener(new SelectAllClickListener(this));
            this.fragment.actionCountView.setText(this.fragment.gridView.getCheckedItemCount() + " / " + this.fragment.totalItemCount);
            mode.getMenuInflater().inflate(2131623939, menu);
            this.actionMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The two ids handled in onActionItemClicked, delete and share, stay hidden until a
            // check is seen. The footer is hidden and paging disabled, so a swipe cannot leave the
            // page during a selection.
            this.actionMenu.findItem(2131493130).setVisible(false);
            this.actionMenu.findItem(2131493131).setVisible(false);
            this.fragment.quickReturnScrollListener.showFooter(false);
            this.fragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
            // If cells are already checked when the mode is prepared, the action panel is shown at
            // once.
            if (this.fragment.gridView.getCheckedItemCount() > 0) {
                updateBottomFragment(true);
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // One id opens the delete dialog with this fragment as its delegate, and the other
            // shares the checked items; either way the mode stays open.
            switch (item.getItemId()) {
                case 2131493130:
                    this.fragment.mActivity.showDeleteDialog(this.fragment);
                    break;
                case 2131493131:
                    this.fragment.shareCheckedItems();
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears every group's selected flag so headers go back to the unselected icon, then
            // re-enables paging and the footer and hides the action panel.
            this.fragment.mActionMode = null;
            this.fragment.inActionMode = false;
            this.fragment.sectionAdapter.selectAllGroup(false);
            this.fragment.mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
            this.fragment.quickReturnScrollListener.showFooter(true);
            updateBottomFragment(false);
        }

        /**
         * Acts only on a change. Showing calls the activity when the panel is hidden and switches
         * to the action padding, and hiding does the reverse. Repeated calls with the same value
         * do nothing.
         */
        final void updateBottomFragment(boolean showIt) {
            if (showIt) {
                if (this.fragment.mActivity.isBottomFragmentHidden()) {
                    this.fragment.mActivity.showBottomFragment(this.fragment);
                    this.fragment.gridView.setBottomPadding(this.fragment.actionBottomPadding);
                    this.fragment.gridView.requestLayout();
                }
            } else if (!this.fragment.mActivity.isBottomFragmentHidden()) {
                this.fragment.mActivity.showBottomFragment(null, false);
                this.fragment.gridView.setBottomPadding(this.fragment.normalBottomPadding);
                this.fragment.gridView.requestLayout();
            }
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // INVALID_POSITION is the marker checked by selectGroupItems. It is handled by a delayed
            // runnable instead of updating the count.
            if (position == AbsListView.INVALID_POSITION) {
                this.fragment.actionCountView.postDelayed(new ActionModeResetRunnable(this), 100);
                return;
            }
            // Label such as "3 / 120". The action items become visible with the first check, and
            // the panel is shown if it is hidden.
            int selectCount = this.fragment.gridView.getCheckedItemCount();
            this.fragment.actionCountView.setText(selectCount + " / " + this.fragment.totalItemCount);
            if (selectCount > 0) {
                this.actionMenu.findItem(2131493130).setVisible(true);
                this.actionMenu.findItem(2131493131).setVisible(true);
                updateBottomFragment(true);
            }
            // Updates the flag of the group holding this cell, so its header icon follows single
            // checks.
            if (!this.suppressSync) {
                this.fragment.sectionAdapter.checkSelectGroup(this.fragment.gridView, position, checked);
            }
        }
    }

    /**
     * Serves a flat list of media items plus one section per group, with notifyChangeSections
     * telling SectionBaseAdapter where each group starts. Group order and sizes must match the
     * item list, because section offsets are running totals of group sizes.
     */
    public static class SimpleSectionAdapter extends SectionBaseAdapter {

        @SuppressWarnings("rawtypes")
        private ArrayList mediaGroups;
        @SuppressWarnings("rawtypes")
        private ArrayList mediaItems;

        private LayoutInflater inflater;
        private Context context;

        final PhotoTabThreeScaleFragment fragment;

        public SimpleSectionAdapter(PhotoTabThreeScaleFragment fragment,
                Context context,
                ArrayList groups,
                ArrayList items) {
            this.fragment = fragment;

            this.context = context;
            this.mediaGroups = groups;
            this.mediaItems = items;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Set by setItemAndHeader when a non-empty item list is replaced by a longer one.
         */
        boolean hasNewItems = false;

        @SuppressWarnings("rawtypes")
        public ArrayList getItems(){
            return mediaItems;
        }

        @Override
        public View getSectionView(int position, View convertView, ViewGroup parent, int type, Object section) {

            PhotoTabThreeScaleFragment.SimpleSectionAdapter.HeaderViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.header_3scale_photo_view, parent, false);
                holder = new PhotoTabThreeScaleFragment.SimpleSectionAdapter.HeaderViewHolder(this);
                holder.dateView = (TextView) convertView.findViewById(R.id.label_date);
                holder.placeView = (TextView) convertView.findViewById(R.id.label_place);
                holder.shareView = (ImageView) convertView.findViewById(R.id.action_share);
                holder.bg = (ImageView) convertView.findViewById(R.id.background);
                convertView.setTag(holder);
            } else {
                holder = (PhotoTabThreeScaleFragment.SimpleSectionAdapter.HeaderViewHolder) convertView.getTag();
            }

            // Only sections of TYPE_SECTION are bound from a MediaGroupInfo.
            if (type == TYPE_SECTION) {
                MediaGroupInfo info = (MediaGroupInfo) section;
            
                // Modes 0 and 1 show the selection icon, reflecting info.selected. Mode 2, where
                // the mode switches turn multi-choice off, hides it.
                switch (this.fragment.viewMode) {
                case 0:
                case 1:
                	holder.shareView.setVisibility(View.VISIBLE);
                	LogU.d("PhotoTabThreeScaleFragment", "info.selected: " + info.selected);
                	if (info.selected) {
                		holder.shareView.setImageResource(R.drawable.permission_selected);
                	}
                	else {
                		holder.shareView.setImageResource(R.drawable.permission_unselected);
                	}
                	break;
                default:
                	holder.shareView.setVisibility(View.GONE);
                	break;
                }

                LogU.d("PhotoTabThreeScaleFragment", "info.dateName: " + info.dateName);
            
                holder.dateView.setText(info.dateName);

                holder.placeView.setText(info.placeName);

                // Listeners get this row's position and group each time it is bound, so a recycled
                // header acts on its current group.
                holder.shareView.addOnAttachStateChangeListener(new SectionAttachListener(this, position));
                holder.shareView.setOnTouchListener(new SectionTouchListener(this, position));
                holder.shareView.setOnClickListener(new SectionHeaderClickListener(this, info));

            }
        

            // While a mode change runs, new rows stay invisible so only the captured old children
            // show; once resumeScrolling clears the flag, later binds make rows visible.
            if (this.fragment.mChangingGridView)
    			convertView.setVisibility(View.INVISIBLE);
    		else
    			convertView.setVisibility(View.VISIBLE);


            return convertView;
        }

        @SuppressWarnings("rawtypes")
    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoTabThreeScaleFragment.SimpleSectionAdapter.ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_photo_view, parent, false);
                holder = new PhotoTabThreeScaleFragment.SimpleSectionAdapter.ViewHolder(this);
                holder.imageView = (RecyclingSquareFImageView) convertView.findViewById(R.id.square_image_view);
                holder.textView = (TextView) convertView.findViewById(R.id.location);
                convertView.setTag(holder);
            } else {
                holder = (PhotoTabThreeScaleFragment.SimpleSectionAdapter.ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            final MediaInfo item = (MediaInfo) getItem(position);
            if (item != null) {
    			// The overlay shows when either the item's own flag or Util.isVideo reports a
    			// video.
    			if (!item.isVideo() && !Util.isVideo(item)) {
    				holder.imageView.setForegroundVisible(false);
    			}
    			else {
    				holder.imageView.setForegroundVisible(true);
    			}
			
    				if (this.fragment.viewMode == 0 || this.fragment.viewMode == 1) {
    					this.fragment.mActivity.mSwapImageFetcher.loadImage(item, holder.imageView);
    				}
    				else 
    					this.fragment.mActivity.mImageFetcher.loadImage(item, holder.imageView);

            if (this.fragment.inActionMode && this.fragment.viewMode == 0) {
            	LogU.d("ggg", "isCheckedItem((GridView) parent, position): " + isCheckedItem((GridView) parent, position));
            	holder.textView.setVisibility(View.VISIBLE);
            	BucketInfo info = MediaData.getBucketById(item.bucket_id);
            	if (info != null)
            		 holder.textView.setText(info.name);
            }
            else {
            	holder.textView.setVisibility(View.GONE);
            }

            if (this.fragment.mChangingGridView)
            	convertView.setVisibility(View.INVISIBLE);
            else
            	convertView.setVisibility(View.VISIBLE);
        
            }
            return convertView;
        }

        /**
         * Sets every group's flag without touching grid checks; onDestroyActionMode passes false
         * to reset header icons.
         */
        public void selectAllGroup(boolean selected) {
        	for (int i = 0; i < mediaGroups.size(); i++) {
        		MediaGroupInfo group = (MediaGroupInfo) mediaGroups.get(i);
        		group.selected = selected;
        	}
    	}

    	@Override
    	public int getCount() {
            return this.mediaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay with an item when the list changes.
            return position;
        }

        /**
         * Replaces both lists by reference; notifyChangeSections must follow to rebuild the
         * section offsets. For example, 10 items replaced by 12 sets hasNewItems, while 0 replaced
         * by 12 does not.
         */
        public void setItemAndHeader(@SuppressWarnings("rawtypes") ArrayList groups, @SuppressWarnings("rawtypes") ArrayList items) {
            if (mediaItems.size() != 0) {
                if (mediaItems.size() < items.size()) {
                    hasNewItems = true;
                }
            }
            this.mediaGroups = groups;
            this.mediaItems = items;
        }

        /**
         * Each group becomes a placeholder at the running item count. For example, groups of 4, 2
         * and 3 items start at 0, 4 and 6. An empty group list gives no sections.
         */
        @SuppressWarnings("unchecked")
    	public void notifyChangeSections() {
            ArrayList sections = new ArrayList();

            int count = 0;

            for (int i = 0; i < this.mediaGroups.size(); i++) {
                MediaGroupInfo info = (MediaGroupInfo) this.mediaGroups.get(i);
                sections.add(new SectionBaseAdapter.PlaceHolder(count, info));
                count += info.list.size();
            }

            this.setSections((SectionBaseAdapter.PlaceHolder[]) sections.toArray(new SectionBaseAdapter.PlaceHolder[sections.size()]));
        }

        @SuppressWarnings("unused")
    	public String getPagerText(int position) {
            if (mediaGroups != null) {
                String title = null;
                int count = 0;
                int preTotalCount = 0;
                for (int i = 0; i < mediaGroups.size(); i++) {
                    MediaGroupInfo info = (MediaGroupInfo) mediaGroups.get(i);

                    count += info.list.size();

                    if (count > position) {
                        title = (position - preTotalCount + 1) + " / " + info.list.size();
                        LogU.d("PhotoTabThreeScaleFragment", "title: " + title);
                        break;
                    }

                    preTotalCount = count;
                }

                if (title == null)
                    title = "";

                return title;
            } else {
                return "0/0";
            }

        }

        /**
         * Uses the same running totals to remove the item at a flat index from its group's list
         * only, then notifies observers. An index past the end removes nothing, and the result is
         * true in every case.
         */
        public boolean removeItem(int position) {
            if (mediaGroups != null) {
                int count = 0;
                int preTotalCount = 0;
                for (int i = 0; i < mediaGroups.size(); i++) {
                    MediaGroupInfo info = (MediaGroupInfo) mediaGroups.get(i);

                    count += info.list.size();

                    if (count > position) {
                        info.list.remove(position - preTotalCount);
                        break;
                    }

                    preTotalCount = count;
                }

                notifyDataSetChanged();
            }
            return true;
        }

        /**
         * Treats the INVALID_POSITION marker as no check. With a single checked entry whose key is
         * -1, validCount stays 0 and the result is true. More than one check returns false.
         */
        public boolean isNothingChecked(GridView gridView) {
            if (gridView.getCheckedItemCount() == 0)
                return true;
            else {
                if (gridView.getCheckedItemCount() <= 1) {

                    SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

                    int validCount = 0;

                    for (int i = 0; i < positionArray.size(); i++) {
                        if (positionArray.valueAt(i) && positionArray.keyAt(i) > -1) {
                            validCount++;
                        }
                    }

                    if (validCount <= 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Linear scan of the checked keys. It returns the stored value, which can be false for a
         * cell that was unchecked, and false for a position never touched.
         */
        public boolean isCheckedItem(GridView gridView, int position) {

            boolean checked = false;

            SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

            for (int i = 0; i < positionArray.size(); i++) {
                if (position == positionArray.keyAt(i)) {
                	return positionArray.valueAt(i);
                }
            }

            return checked;
        }

        @SuppressWarnings("unchecked")
    	public void checkSelectGroup(GridView gridView, int position, boolean selected) {
            int itemPosition = HeaderSectionGridView.getItemPositon(this.fragment.gridView, this.fragment.sectionAdapter, position);
            // A negative result means the sectioned position maps to no item.
            if (itemPosition < 0) {
                return;
            }

            MediaGroupInfo groupInfo = null;

            MediaInfo item = (MediaInfo) getItem(itemPosition);

            for (int i = 0; i < mediaGroups.size(); i++) {

                groupInfo = (MediaGroupInfo) mediaGroups.get(i);

                if (groupInfo.list.contains(item)) {
                    break;
                }
            }

            // groupInfo is still null here only when there are no groups.
            if (groupInfo == null) {
                return;
            }

            SparseBooleanArray groupMap = new SparseBooleanArray();

            for (int j = 0; j < groupInfo.list.size(); j++) {
                groupMap.append((int) ((MediaInfo) groupInfo.list.get(j)).id, false);
            }

            SparseBooleanArray positionArray = gridView.getCheckedItemPositions();

            for (int i = 0; i < positionArray.size(); i++) {
                int pos = positionArray.keyAt(i);
                boolean checked = positionArray.valueAt(i);

                MediaInfo media = (MediaInfo) gridView.getItemAtPosition(pos);

                if (groupInfo.list.contains(media)) {
                    groupMap.put((int) media.id, checked);
                }
            }

            // For example, a group of three with two members checked leaves one false entry, so
            // checkAll becomes false.
            boolean checkAll = true;

            for (int i = 0; i < groupMap.size(); i++) {
                if (!groupMap.valueAt(i)) {
                    checkAll = false;
                    break;
                }
            }

            if (groupInfo.selected != checkAll) {
                groupInfo.selected = checkAll;

                gridView.invalidateViews();
            }
        }

	
    	/**
    	 * Caches a header row's views in its tag so recycled rows skip findViewById.
    	 */
    	public static class HeaderViewHolder{
    		public TextView dateView;
    		public TextView placeView;
    		public ImageView shareView;
    		public ImageView bg;
    		final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;

    		public HeaderViewHolder(final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter) {
    			this.adapter = adapter;
    		}
    	}

        /**
         * Caches an item cell's image and label views in its tag for reuse.
         */
        public static class ViewHolder {
            public TextView textView;
            public RecyclingSquareFImageView imageView;
            final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter;

            protected ViewHolder(final PhotoTabThreeScaleFragment.SimpleSectionAdapter adapter) {
                this.adapter = adapter;
            }
        }
    }

    /**
     * Pairs a grid child captured during changeGridView with its view type (0 for items), as
     * stored in transitionItems.
     */
    public static class ViewItem {
        public View view;
        public int viewType;
        final PhotoTabThreeScaleFragment fragment;

        public ViewItem(PhotoTabThreeScaleFragment fragment, View view, int viewType) {
            this.fragment = fragment;
            this.view = view;
            this.viewType = viewType;
        }

    }
}
