/*
 * Runs a photo search screen with two views: a list of suggestion groups from SearchAdapter, and a
 * sectioned grid of the photos in the chosen group from SearchResultAdapter. A Play Services
 * LocationClient keeps latitude and longitude current. Each resume, and each location update while
 * attached, rebuilds the "preresult" groups: photos near that point and photos from a day, a month
 * and a year back. These groups always sit at the head of the suggestion list. Long press in the
 * grid starts a multi-select action mode, and MultiChoiceModeListener keeps the counts, the bottom
 * fragment, the grid padding and the per-group checkboxes in step. Deletes and moves set
 * hasPendingReload, so MainActivity reloads when the fragment is destroyed.
 */
package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.norrinia.media.MediaGpsHelper;
import com.norrinia.media.MediaGroupInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.view.SectionBaseAdapter;
import com.norrinia.view.SectionGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PhotoSearchFragment extends Fragment implements
		FragmentManager.OnBackStackChangedListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		MainActivity.DialogDelegateEx, PhotoDetailPagertFragment.DetailPagerDelegateEx {

	MainActivity mainActivity;
	PhotoSearchFragment.SearchAdapter searchAdapter;
	PhotoSearchFragment.SearchResultAdapter resultAdapter;
	int gridPaddingBottom;
	int bottomFragmentPadding;
	EditText searchEditText;
	InputMethodManager inputMethodManager;

	SectionGridView gridView;
	boolean hasPendingReload;
	ActionMode actionMode;
	boolean inActionMode;
	ListView listView;
	LocationClient locationClient;
	LocationRequest locationRequest;
	/**
	 * Start at 0.0 and change only in onLocationChanged, so a loadPreresults run before the first
	 * fix searches around 0,0.
	 */
	double latitude;
	double longitude;
	/**
	 * Passed unchanged as the radius argument of MediaGpsHelper.getGpsImageMediaInfoList.
	 */
	int gpsRadius = 10;
	Drawable backgroundDrawable = null;

	/**
	 * Read when the search field is refilled in edit mode and by SearchAdapter to bold matching
	 * words; null means no bolding.
	 */
	String searchQuery = null;

	/**
	 * When non-null, onResume shows the action bar in title mode with this text instead of an
	 * editable query.
	 */
	String title = null;
	final static String TAG = "PhotoSearchFragment";

	Runnable updateRunnable = new PhotoSearchKeywordTask(this);
	TextWatcher searchTextWatcher = new PhotoSearchTextWatcher(this);

	public PhotoSearchFragment() {
	}

	@Override
	public void onStart() {
		super.onStart();

		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("PhotoSearchFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onDestroy() {
		// Only one field records a change: hasPendingReload, set through markDataChanged by
		// deleteItem, moveItem, onDelete and onMove. MainActivity is asked to reload once here
		// rather than after each change.
		locationClient.disconnect();
		getChildFragmentManager().removeOnBackStackChangedListener(this);
		if (hasPendingReload)
			mainActivity.reload();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);

		FlurryAgent.onPageView();

		getChildFragmentManager().addOnBackStackChangedListener(this);

		locationRequest = LocationRequest.create();
		// Use low power
		locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		// Set the fastest update interval to 1 sec
		locationRequest.setFastestInterval(1000);
		// Set the update interval to 1 hour
		locationRequest.setInterval(60 * 60 * 1000);
		// The displacement is in metres, so together with the one-hour interval, updates come
		// slowly and only after real movement.
		locationRequest.setSmallestDisplacement(500);

		locationClient = new LocationClient(getActivity(), this, this);
		// Updates are requested only in onConnected, because the client must be connected before
		// requestLocationUpdates is called.
		locationClient.connect();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreateView]");
		View rootView = inflater.inflate(R.layout.fragment_photosearch,
				container, false);

		searchAdapter = new PhotoSearchFragment.SearchAdapter(this, getActivity());
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new PhotoSearchSuggestionClickListener(
				this));

		gridView = (SectionGridView) rootView.findViewById(R.id.gridView);
		gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(
				R.dimen.imagethumbnail_spacing));
		gridView.setVerticalSpacing(getResources().getDimensionPixelSize(
				R.dimen.imagethumbnail_spacing));
		// Multiple-modal choice starts an action mode on long press;
		// PhotoSearchFragment.MultiChoiceModeListener keeps actionMode and inActionMode in step
		// with it.
		gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(new PhotoSearchFragment.MultiChoiceModeListener(this));

		gridView.setOnItemClickListener(new PhotoSearchItemClickListener(this));

		// The original bottom padding is kept so updateBottomFragment can restore it after the
		// bottom fragment is hidden.
		gridPaddingBottom = gridView.getPaddingBottom();

		bottomFragmentPadding = (int) getActivity().getResources()
				.getDimension(R.dimen.bottom_fragment_height);

		resultAdapter = new PhotoSearchFragment.SearchResultAdapter(this, getActivity());
		gridView.setAdapter(resultAdapter);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setHasOptionsMenu(true);

		rootView.setFocusableInTouchMode(true);
		// The root view must be focusable to receive keys, which defaultActionBarStyle relies on
		// when it moves focus here in title mode.
		rootView.setOnKeyListener(new PhotoSearchBackKeyListener(this));

		return rootView;
	}

	@Override
	public void onBackStackChanged() {
		LogU.d(TAG, "[onBackStackChanged] "
				+ getChildFragmentManager().getBackStackEntryCount());

		// An empty child back stack means the detail pager opened by zoomFromThumb has closed, so
		// the tint and the title-style action bar are restored.
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			mainActivity.setSystemUITint(false);
			defaultActionBarStyle(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LogU.d(TAG, "[onCreateOptionsMenu]");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogU.d(TAG, "[onOptionsItemSelected] item: " + item.getItemId());
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home pops the parent back stack only when no child fragment is showing; otherwise it
			// returns false so the event can be handled elsewhere.
			if (getChildFragmentManager().getBackStackEntryCount() == 0) {
				getFragmentManager().popBackStack();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onResume() {
		LogU.d(TAG, "[onResume] title: " + title);
		super.onResume();
		// Title mode when a title is set, otherwise edit mode with the keyboard shown; preresults
		// are then rebuilt with the latest coordinates.
		defaultActionBarStyle(title != null);
		loadPreresults();
	}

	@Override
	public void onPause() {
		// Pairs with the addTextChangedListener in defaultActionBarStyle's edit branch, so the
		// watcher does not fire while the fragment is paused.
		searchEditText.removeTextChangedListener(searchTextWatcher);
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	protected void zoomFromThumb(View thumbView, int position) {
		// The pager gets the flat item list of the current section, and this fragment serves as
		// its delegate for titles, scrolling, views and deletes.
		LocalUtil.zoomFromThumb(mainActivity, getChildFragmentManager(),
				R.id.photosearch_wrap, R.id.content_frame, thumbView, position,
				resultAdapter.getItems(), this);
	}

	/**
	 * Builds up to four groups in a fixed order: nearby, past day, past month, past year. A query
	 * with no results adds nothing, so every group passed on has at least one item. That matters
	 * because SearchAdapter.getView reads each group's first item.
	 */
	private void loadPreresults() {
		LogU.d(TAG, "[getPreresult]");
		ArrayList<SearchResultGroup> preresult = new ArrayList<SearchResultGroup>();

		// nearby result
		ArrayList<MediaInfo> nearbyList = MediaGpsHelper.getGpsImageMediaInfoList(
				getActivity(), latitude, longitude, gpsRadius);

		MediaData.setAddress(getActivity(), nearbyList);

		LogU.d(TAG, "list: " + nearbyList.size());
		if (nearbyList.size() > 0)
			preresult.add(new SearchResultGroup(getResources().getString(
					R.string.search_keyword_today), nearbyList));

		// past day
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK works as a plain day field in add, so this moves the time one day back.
		cal.add(Calendar.DAY_OF_WEEK, -1);
		Date pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		// The start time is passed in seconds (milliseconds / 1000) with 3600L as the duration
		// argument. The month and year queries below use the same form.
		ArrayList<MediaInfo> recentList = MediaHelper.getMediaInfoList(
				getActivity(), pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list2: " + recentList.size());
		if (recentList.size() > 0)
			preresult.add(new SearchResultGroup(getResources().getString(
					R.string.search_keyword_this_week), recentList));

		// past month
		cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		recentList = MediaHelper.getMediaInfoList(getActivity(),
				pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list3: " + recentList.size());

		if (recentList.size() > 0)
			preresult
					.add(new SearchResultGroup(getResources().getString(
							R.string.search_keyword_this_month), recentList));

		// past year
		cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		recentList = MediaHelper.getMediaInfoList(getActivity(),
				pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list4: " + recentList.size());

		if (recentList.size() > 0)
			preresult
					.add(new SearchResultGroup(getResources().getString(
							R.string.search_keyword_this_year), recentList));

		// addPreresult swaps out the groups from the last call, so repeated location updates do
		// not stack copies.
		searchAdapter.addPreresult(preresult);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void defaultActionBarStyle(boolean isTitle) {
		LogU.w(TAG, "[defaultActionBarStyle]");
		// Each call inflates a new custom title view, so searchEditText is re-pointed at the new
		// EditText and its listeners are attached again. The call needs getView() to exist, so it
		// runs only after onCreateView.
		mainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false); // Set home
																		// to
																		// back
																		// at
																		// first
		mainActivity.getActionBar().setDisplayOptions(
				(ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_HOME));

		mainActivity.getFadingActionBarHelper().setActionBarAlpha(255);
		mainActivity.getFadingActionBarHelper().setActionBarBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.lightbox_actionbar_background)));

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
						| Gravity.LEFT);

		layout.rightMargin = getResources().getDimensionPixelSize(
				R.dimen.actionbar_search_marginright);

		View view = LayoutInflater.from(mainActivity).inflate(
				R.layout.actionbar_titlebar, null);
		mainActivity.getActionBar().setCustomView(view, layout);
		searchEditText = (EditText) view.findViewById(R.id.searchEditText);

		mainActivity.getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						R.color.actionbar_icon_tint)));
		mainActivity.getActionBar().show();

		searchEditText.setOnTouchListener(new PhotoSearchTouchListener(this));
		searchEditText.setOnKeyListener(new PhotoSearchEditKeyListener(this));

		// Title mode shows the title on a disabled background and moves focus to the root view.
		// Edit mode restores the last query, attaches the watcher and asks for the soft keyboard.
		if (isTitle) {
			if (title != null)
				searchEditText.setText(title);
			searchEditText
					.setBackgroundResource(R.color.edittext_disabled);
			searchEditText.clearFocus();
			getView().requestFocus();

		} else {
			if (searchQuery != null) {
				searchEditText.setText(searchQuery);
			}
			searchEditText.addTextChangedListener(searchTextWatcher);
			searchEditText.requestFocus();
			inputMethodManager.showSoftInput(searchEditText,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure that has a resolution is ignored; only failures without one are logged with
		// their error code.
		if (!result.hasResolution()) {
			Log.e(TAG, "error: " + result.getErrorCode());
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i(TAG, "[onConnected]");
		locationClient.requestLocationUpdates(locationRequest, this);
	}

	@Override
	public void onDisconnected() {
		Log.i(TAG, "[onDisconnected]");
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "[onLocationChanged]");
		// Coordinates are stored even when detached, but the reload needs getActivity() and
		// resources, so it runs only while attached.
		latitude = location.getLatitude();
		longitude = location.getLongitude();

		if (getActivity() == null)
			return;
		loadPreresults();
	}

	final void moveSelectedItems() {
		mainActivity.showBottomFragment(this);
	}

	/**
	 * Flips the group's flag and sets every grid cell of view type 0 whose MediaInfo id is in the
	 * group to the new state. Example: with a fully checked group of 3 and nothing else checked,
	 * deselecting it unchecks the first two. At the third, count is 1, so INVALID_POSITION is
	 * checked before the last uncheck. MultiChoiceModeListener answers that by posting a
	 * clear-selection task.
	 */
	boolean toggleGroupSelection(MediaGroupInfo info) {
		boolean select = !info.selected;

		@SuppressLint("UseSparseArrays")
		HashMap<Long, MediaInfo> groupItems = new HashMap<Long, MediaInfo>();
		// Members are indexed by id so each grid position can be matched with one lookup.
		for (MediaInfo item : (ArrayList<MediaInfo>) info.list) {
			groupItems.put(item.id, item);
		}
		int matched = 0;
		for (int i = 0; i < gridView.getCount(); i++) {
			if (gridView.getAdapter().getItemViewType(i) == 0) {
				MediaInfo item = (MediaInfo) gridView.getItemAtPosition(i);
				MediaInfo groupItem = groupItems.get(item.id);
				if (item != null && groupItem != null && groupItem.id == item.id) {
					matched++;
					if (matched == info.list.size()) {
						int count = gridView.getCheckedItemCount();
						LogU.d(TAG, "selectCount: " + count);
						if (count == 1 && !select) {
							gridView.setItemChecked(AbsListView.INVALID_POSITION, true);
						}
					}
					gridView.setItemChecked(i, select);
				}
			}
		}
		info.selected = select;
		return info.selected;
	}

	@Override
	public String getTitle(int position) {
		return resultAdapter.getPagerText(position);
	}

	@Override
	public void scrollToPosition(int position) {
		int sectionPos = resultAdapter.positionToSectionedPosition(position);
		gridView.smoothScrollToPosition(sectionPos);
	}

	@Override
	public View getView(int position) {
		// Turns a data position into a child index of the visible window. Example: data position 5
		// maps to sectioned position 7; with first visible 4 this gives child 3. When that row is
		// off screen getChildAt returns null, and the first child is used instead.
		int listPos = resultAdapter.positionToSectionedPosition(position)
				- gridView.getFirstVisiblePosition();
		View result = gridView.getChildAt(listPos);
		if (result == null) {
			result = gridView.getChildAt(0);
		}
		return result;
	}

	@Override
	public void reloadData() {
		LogU.d(TAG, "[reloadData]");
	}

	@Override
	public void deleteItem(int position) {
		LogU.d(TAG, "[deleteItem]");
		// Removes the item by index from the current section, then regroups so section headers
		// match the smaller list.
		resultAdapter.removeItem(position);
		resultAdapter.resetSections();
		markDataChanged();
	}

	private void markDataChanged() {
		hasPendingReload = true;
	}

	@Override
	public void moveItem(int position) {
		LogU.d(TAG, "[moveItem]");
		markDataChanged();
	}

	@Override
	public String getRecommendedAlbumTitle() {
		// Walks the checked positions and stops at the first item with a non-empty locality. If
		// none has one, item is the last checked item and no place suffix is added. The result is
		// the date title of dateAdded, then "_" and the locality when found, or "" when nothing is
		// checked.
		String addr = "";
		MediaInfo item = null;
		SparseBooleanArray checked = gridView.getCheckedItemPositions();

		for (int j = 0; j < checked.size(); j++) {
			if (checked.valueAt(j)) {
				item = (MediaInfo) gridView.getItemAtPosition(checked.keyAt(j));
				if (item.addr != null && item.addr.getLocality() != null
						&& !item.addr.getLocality().equals("")) {
					addr = item.addr.getLocality();
					break;
				}
			}
		}

		return item != null ? LocalUtil.getDateTitle(new Date(
				item.dateAdded)) + (addr.equals("") ? "" : "_" + addr) : "";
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
	public void onFinishAction() {
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public MediaInfo getItemAtPosition(int position) {
		return (MediaInfo) gridView.getItemAtPosition(position);
	}

	@Override
	public MediaInfo getCheckedItem() {
		// Returns the first position whose check state is true, or null when none is; entries
		// stored as false are skipped.
		SparseBooleanArray checkedItems = gridView
				.getCheckedItemPositions();
		MediaInfo item = null;

		for (int i = 0; i < checkedItems.size(); i++) {
			if (checkedItems.valueAt(i)) {
				item = (MediaInfo) gridView.getItemAtPosition(checkedItems
						.keyAt(i));
				break;
			}
		}
		return item;
	}

	@Override
	public void onDelete() {
		LogU.d(TAG, "[onDelete]");
		SparseBooleanArray checked = getCheckedItemPositions();
		// walk backwards so removals don't shift the remaining positions
		for (int i = checked.size() - 1; i >= 0; i--) {
			LogU.d(TAG, "check(i): " + checked.keyAt(i) + " / "
					+ checked.valueAt(i));
			if (checked.valueAt(i)) {
				int itemPosition = resultAdapter
						.sectionedPositionToPosition(checked.keyAt(i));
				LogU.d(TAG, "itemPosition: " + itemPosition);
				resultAdapter.removeItem(itemPosition);
			}
		}
		resultAdapter.resetSections();
		markDataChanged();
	}

	@Override
	public void onMove() {
		markDataChanged();
	}

	/**
	 * Keeps fragment.actionMode and inActionMode set only while a mode is active, shows the
	 * selected-of-total count in a custom view, and shows or hides the bottom fragment with
	 * matching grid padding.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class MultiChoiceModeListener implements
			AbsListView.MultiChoiceModeListener {
		Menu actionMenu;
		TextView countText;
		int totalCount;
		final PhotoSearchFragment fragment;
	

		public MultiChoiceModeListener(PhotoSearchFragment photoSearchFragment) {
			this.fragment = photoSearchFragment;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			fragment.actionMode = mode;
			fragment.inActionMode = true;

			// Snapshot of the result count when the mode starts; the count text shows it as
			// "checked / total".
			totalCount = fragment.resultAdapter.getCount();

			mode.setCustomView(LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.actionbar_selection, null));
			countText = (TextView) mode.getCustomView().findViewById(
					R.id.selectText);

			countText.setOnClickListener(new PhotoSearchSelectAllListener(this));

			int count = fragment.gridView.getCheckedItemCount();
			countText.setText(count + " / " + totalCount);
			mode.getMenuInflater().inflate(R.menu.photodetail_edit, menu);
			this.actionMenu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Delete and move stay hidden until onItemCheckedStateChanged sees at least one check.
			actionMenu.findItem(R.id.menu_edit_delete).setVisible(false);
			actionMenu.findItem(R.id.menu_edit_move).setVisible(false);

			if (fragment.gridView.getCheckedItemCount() > 0) {
				updateBottomFragment(true);
			}
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_edit_delete:
				// The delete dialog gets the fragment as delegate, so the selection is removed
				// later through onDelete.
				fragment.mainActivity.showDeleteDialog(fragment);
				break;
			case R.id.menu_edit_move:
				fragment.moveSelectedItems();
				break;
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			fragment.actionMode = null;
			fragment.inActionMode = false;
			// Clears every group's header flag so no header checkbox stays on after the mode ends.
			fragment.resultAdapter.selectAllGroup(false);
			updateBottomFragment(false);
		}

		/**
		 * Acts only when the bottom fragment's visibility must change, so repeated calls do
		 * nothing. Bottom padding is set to the fragment's height while it shows, so the last row
		 * is not hidden, and back to the saved padding when it hides.
		 */
		final void updateBottomFragment(boolean add) {
			if (add) {
				if (fragment.mainActivity.isBottomFragmentHidden()) {
					fragment.mainActivity.showBottomFragment(fragment);
					fragment.gridView.setPadding(fragment.gridView.getPaddingLeft(),
							fragment.gridView.getPaddingTop(),
							fragment.gridView.getPaddingRight(),
							fragment.bottomFragmentPadding);
					fragment.gridView.requestLayout();
				}
			} else {
				if (!fragment.mainActivity.isBottomFragmentHidden()) {
					fragment.mainActivity.showBottomFragment(null, false);
					fragment.gridView.setPadding(fragment.gridView.getPaddingLeft(),
							fragment.gridView.getPaddingTop(),
							fragment.gridView.getPaddingRight(),
							fragment.gridPaddingBottom);
					fragment.gridView.requestLayout();
				}
			}
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {
			// INVALID_POSITION comes from the check set in toggleGroupSelection. The
			// selection is cleared 100 ms later instead of updating the count.
			if (position == AbsListView.INVALID_POSITION) {
				countText.postDelayed(
						new PhotoSearchClearSelectionTask(this), 100L);
			} else {
				// Keeps the header checkbox of the touched cell's group in step with the new check
				// state.
				int count = fragment.gridView.getCheckedItemCount();
				countText.setText(count + " / " + totalCount);
				if (count > 0) {
					actionMenu.findItem(R.id.menu_edit_delete).setVisible(true);
					actionMenu.findItem(R.id.menu_edit_move).setVisible(true);
					updateBottomFragment(true);
				}

				fragment.resultAdapter.checkSelectGroup(fragment.gridView, position, checked);
			}
		}
	}

	/**
	 * Lists SearchResultGroup entries, with the current preresult groups always first and other
	 * results after them.
	 */
	public static class SearchAdapter extends BaseAdapter {
		ArrayList items = new ArrayList();
		private LayoutInflater inflater;
		ArrayList preresultList;
		final PhotoSearchFragment fragment;

		public SearchAdapter(PhotoSearchFragment photoSearchFragment, Context context) {
			this.fragment = photoSearchFragment;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Removes the previous preresult groups by equality before inserting the new ones at index
		 * 0, so only one set is ever listed.
		 */
		public void addPreresult(ArrayList preresult) {
			if (preresultList != null)
				items.removeAll(preresultList);
			preresultList = preresult;
			items.addAll(0, preresultList);
			notifyDataSetChanged();
		}

		/**
		 * Does not call notifyDataSetChanged; a later addAll or add refreshes the list.
		 */
		public void clear() {
			items.clear();
		}

		/**
		 * Replaces the whole list but keeps the current preresult groups at the front.
		 */
		public void addAll(ArrayList list) {
			items.clear();
			if (preresultList != null)
				items.addAll(preresultList);
			items.addAll(list);
			notifyDataSetChanged();
		}

		public void add(int position, SearchResultGroup group) {
			items.add(position, group);
			notifyDataSetChanged();
		}

		public void add(SearchResultGroup group) {
			items.add(group);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SearchAdapterViewHolder holder = null;

			if (view == null) {
				holder = new SearchAdapterViewHolder(this);
				view = inflater.inflate(R.layout.search_icon, null);
				holder.icon = (ImageView) view.findViewById(R.id.thumb);
				holder.label = (TextView) view
						.findViewById(R.id.dateTextView);
				view.setTag(holder);
			} else {
				holder = (SearchAdapterViewHolder) view.getTag();
			}

			String name = ((SearchResultGroup) items.get(position)).name;
			SpannableStringBuilder styledName = new SpannableStringBuilder(
					name);
			// The first occurrence of each space-separated query word is made bold, matching
			// case-insensitively.
			if (fragment.searchQuery != null) {
				// Only the lowercased copy is searched; spans go on the original-case text at the
				// same offsets. Example: query "sea view" on "Sea View Beach" bolds 0–3 and 4–8.
				name = name.toLowerCase();
				String[] words = fragment.searchQuery.split(" ");
				for (int i = 0; i < words.length; i++) {
					int start = name.indexOf(words[i].toLowerCase());
					if (start > -1) {
						StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
						styledName.setSpan(boldSpan, start, start
								+ words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}

			// The group's size is appended after the styled name, as in "Beach  (12)".
			styledName
					.append("  ("
							+ ((SearchResultGroup) items.get(position)).items
									.size() + ")");
			holder.label.setText(styledName);

			// The thumbnail is the group's first item, so a group here must not be empty.
			MediaInfo mediainfo = (MediaInfo) ((SearchResultGroup) items
					.get(position)).items.get(0);

			fragment.mainActivity.mSwapImageFetcher.loadImage(mediainfo,
					holder.icon);

			return view;
		}
	}

	/**
	 * Shows the items of one chosen SearchResultGroup, split into time-and-place groups that
	 * become grid section headers.
	 */
	public static class SearchResultAdapter extends
			SectionBaseAdapter {
		private ArrayList groups;
		private LayoutInflater inflater;
		SearchResultGroup currentSection;
		final PhotoSearchFragment fragment;

		public SearchResultAdapter(PhotoSearchFragment photoSearchFragment, Context context) {
			this.fragment = photoSearchFragment;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Each PlaceHolder gets the running item offset where its group begins. Example: group
		 * sizes 4, 2 and 5 give starts 0, 4 and 6.
		 */
		public void notifyChangeSections() {
			ArrayList placeHolders = new ArrayList();
			int start = 0;
			for (int j = 0; j < groups.size(); j++) {
				MediaGroupInfo group = (MediaGroupInfo) groups.get(j);
				placeHolders.add(new SectionBaseAdapter.PlaceHolder(start, group));
				start += group.list.size();
			}

			setSections((SectionBaseAdapter.PlaceHolder[]) placeHolders
					.toArray(new SectionBaseAdapter.PlaceHolder[placeHolders.size()]));
		}

		/**
		 * Needs setData to have run; currentSection is null before that.
		 */
		public ArrayList getItems() {
			return currentSection.items;
		}

		public String getPagerText(int position) {
			// One-based pager label; position 0 of 12 items gives "1/12".
			return (position + 1) + "/" + currentSection.items.size();
		}

		public void setData(SearchResultGroup group) {
			currentSection = group;
			groups = MediaGroupInfo.groupByTimePlace(fragment.mainActivity,
					currentSection.items, MediaGroupInfo.GROUP_BY_LOW);
			notifyChangeSections();
		}

		/**
		 * Neither removeItem overload regroups; callers follow with resetSections.
		 */
		public void removeItem(MediaInfo mediainfo) {
			currentSection.items.remove(mediainfo);
		}

		public void removeItem(int position) {
			currentSection.items.remove(position);
		}

		public void resetSections() {
			LogU.d("PhotoSearchFragment", "item.list: "
					+ currentSection.items.size());
			groups = MediaGroupInfo.groupByTimePlace(fragment.mainActivity,
					currentSection.items, MediaGroupInfo.GROUP_BY_LOW);
			notifyChangeSections();
		}

		/**
		 * Sets flags only; the headers redraw on the grid's next redraw.
		 */
		public void selectAllGroup(boolean selected) {
			for (int i = 0; i < groups.size(); i++) {
				((MediaGroupInfo) groups.get(i)).selected = selected;
			}

		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public boolean isNothingChecked(GridView gridView) {
			boolean nothingChecked;
			if (gridView.getCheckedItemCount() == 0) {
				nothingChecked = true;
			} else if (gridView.getCheckedItemCount() <= 1) {
				SparseBooleanArray checked = gridView
						.getCheckedItemPositions();
				int validCount = 0;
				for (int j = 0; j < checked.size(); j++) {
					if (checked.valueAt(j)
							&& checked.keyAt(j) > -1)
						validCount++;
				}
				nothingChecked = false;
				if (validCount <= 0)
					nothingChecked = true;
			} else {
				nothingChecked = false;
			}
			return nothingChecked;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void checkSelectGroup(GridView gridView, int position, boolean checked) {
			// Only non-negative data positions are looked up; any other position is ignored.
			int itemPosition = fragment.resultAdapter
					.sectionedPositionToPosition(position);
			if (itemPosition >= 0) {
				Object item = getItem(itemPosition);
				MediaGroupInfo group = null;
				int k = 0;
				do {
					if (k >= groups.size()) {
						break;
					}
					group = (MediaGroupInfo) groups.get(k);
					if (group.list.contains(item)) {
						break;
					}
					k++;

				} while (true);
				// group is null only when groups is empty.
				if (group == null) {
					return;
				}
				// Keyed by member id cast to int, all starting false; the grid's current check
				// states for members then overwrite them.
				SparseBooleanArray memberChecks = new SparseBooleanArray();
				for (int i = 0; i < group.list.size(); i++) {
					memberChecks.append(
							(int) ((MediaInfo) group.list.get(i)).id,
							false);
				}

				SparseBooleanArray gridChecks = gridView
						.getCheckedItemPositions();
				for (int i = 0; i < gridChecks.size(); i++) {
					int checkedPosition = gridChecks.keyAt(i);
					boolean isChecked = gridChecks.valueAt(i);
					MediaInfo mediainfo = (MediaInfo) gridView
							.getItemAtPosition(checkedPosition);
					if (group.list.contains(mediainfo))
						memberChecks.put((int) mediainfo.id, isChecked);
				}
				boolean allChecked = true;
				for (int i = 0; i < memberChecks.size(); i++)
					if (!memberChecks.valueAt(i)) {
						allChecked = false;
						break;
					}

				// Invalidates only when the header state flips, so the checkbox redraws without
				// extra redraws per check.
				if (group.selected != allChecked) {
					group.selected = allChecked;
					gridView.invalidateViews();
				}
			}
		}

		@Override
		public int getCount() {
			int count;
			if (currentSection != null)
				count = currentSection.items.size();
			else
				count = 0;
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			if (currentSection != null)
				item = currentSection.items.get(position);

			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			SearchResultImageViewHolder holder = null;
			if (view == null) {
				holder = new SearchResultImageViewHolder(this);
				view = inflater.inflate(R.layout.search_photoinfo, null);
				holder.image = (RecyclingSquareFImageView) view
						.findViewById(R.id.thumb);
				view.setTag(holder);
			} else {
				holder = (SearchResultImageViewHolder) view
						.getTag();
			}

			MediaInfo mediainfo = (MediaInfo) currentSection.items.get(position);

			// Either test marks a video; the foreground is reset to hidden otherwise, because
			// views are reused.
			if (mediainfo.isVideo() || Util.isVideo(mediainfo))
				holder.image.setForegroundVisible(true);
			else
				holder.image.setForegroundVisible(false);

			fragment.mainActivity.mSwapImageFetcher.loadImage(mediainfo,
					holder.image);

			return view;
		}

		@Override
		public View getSectionView(int position, View view, ViewGroup parent, int sectionType,
				Object item) {
			SearchResultTextViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.search_section, parent, false);
				holder = new SearchResultTextViewHolder(this);
				holder.title = (TextView) view
						.findViewById(R.id.section_title);
				holder.subtitle = (TextView) view
						.findViewById(R.id.section_subtitle);
				holder.thumbnail = (ImageView) view
						.findViewById(R.id.section_thumbnail);
				view.setTag(holder);
			} else {
				holder = (SearchResultTextViewHolder) view
						.getTag();
			}
			// Only for TYPE_SECTION is item used as a MediaGroupInfo; other section types keep the
			// inflated layout unchanged.
			if (sectionType == TYPE_SECTION) {
				MediaGroupInfo group = (MediaGroupInfo) item;
				holder.thumbnail.setVisibility(View.VISIBLE);
				LogU.d("PhotoSearchFragment", "info.selected: "
						+ group.selected);
				// The checkbox image follows group.selected, which toggleGroupSelection and
				// checkSelectGroup keep current.
				if (group.selected)
					holder.thumbnail
							.setImageResource(R.drawable.btn_check_on_holo_light);
				else
					holder.thumbnail
							.setImageResource(R.drawable.btn_check_off_holo_light);
				LogU.d("PhotoSearchFragment", "info.dateName: "
						+ group.dateName);
				holder.title.setText(group.dateName);
				holder.subtitle.setText(group.placeName);
				holder.thumbnail
						.setOnClickListener(new SearchResultClickListener(this,
								group));
			}
			return view;
		}
	}
}
