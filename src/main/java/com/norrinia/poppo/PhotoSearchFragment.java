package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ListView;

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
import com.norrinia.view.SectionGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Search screen: live keyword suggestions in listView, results of one chosen group in a sectioned,
 * multi-select gridView, plus "preresult" groups built from the current location and recent time
 * windows.
 */
public class PhotoSearchFragment extends Fragment implements
		FragmentManager.OnBackStackChangedListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
		MainActivity$DialogDelegateEx, PhotoDetailPagertFragment$DetailPagerDelegateEx {

	MainActivity mainActivity;
	PhotoSearchFragment$SearchAdapter searchAdapter;
	PhotoSearchFragment$SearchResultAdapter resultAdapter;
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
	double latitude;
	double longitude;
	int gpsRadius = 10;
	Drawable backgroundDrawable = null;

	String searchQuery = null;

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
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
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
		// Leaving the screen flushes deferred work: location updates stop, and if anything was
		// deleted or moved here the main activity reloads once, not after every change.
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

		// Updates are kept cheap: low power, at most once per second, normally hourly, and only
		// after moving at least 500 metres. Updates are requested only in onConnected, after
		// connect() finishes.
		locationRequest = LocationRequest.create();
		// Use low power
		locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
		// Set the fastest update interval to 1 sec
		locationRequest.setFastestInterval(1000);
		// Set the update interval to 1 hour
		locationRequest.setInterval(60 * 60 * 1000);
		locationRequest.setSmallestDisplacement(500);

		locationClient = new LocationClient(getActivity(), this, this);
		locationClient.connect();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreateView]");
		View rootView = inflater.inflate(R.layout.fragment_photosearch,
				container, false);

		searchAdapter = new PhotoSearchFragment$SearchAdapter(this, getActivity());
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
		// PhotoSearchFragment$MultiChoiceModeListener keeps actionMode and inActionMode in step
		// with it.
		gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(new PhotoSearchFragment$MultiChoiceModeListener(this));

		gridView.setOnItemClickListener(new PhotoSearchItemClickListener(this));

		// The layout's own bottom padding is saved so it can be restored when the bottom fragment
		// hides.
		gridPaddingBottom = gridView.getPaddingBottom();

		bottomFragmentPadding = (int) getActivity().getResources()
				.getDimension(R.dimen.bottom_fragment_height);

		resultAdapter = new PhotoSearchFragment$SearchResultAdapter(this, getActivity());
		gridView.setAdapter(resultAdapter);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setHasOptionsMenu(true);

		// The root view must be focusable to receive the back key through its key listener.
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(new PhotoSearchBackKeyListener(this));

		return rootView;
	}

	@Override
	public void onBackStackChanged() {
		LogU.d(TAG, "[onBackStackChanged] "
				+ getChildFragmentManager().getBackStackEntryCount());

		// An empty child back stack means the detail pager has closed, so the tint and title-mode
		// action bar are restored.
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
			// Home pops this fragment only when no child page is open; otherwise false is returned
			// and the event is not consumed here.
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
		// A set title gives a read-only title bar; without one the bar opens in search mode with
		// the keyboard.
		defaultActionBarStyle(title != null);
		loadPreresults();
	}

	@Override
	public void onPause() {
		// defaultActionBarStyle adds the watcher again on every resume in search mode, so it is
		// removed here to avoid stacking duplicate listeners.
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

	protected void zoomFromThumb(View v, int position) {
		LocalUtil.zoomFromThumb(mainActivity, getChildFragmentManager(),
				R.id.photosearch_wrap, R.id.content_frame, v, position,
				resultAdapter.getItems(), this);
	}

	/**
	 * Rebuilds the preresult groups on every resume and location fix and swaps them in at the top
	 * of the suggestion list. Empty groups are left out.
	 */
	private void loadPreresults() {
		LogU.d(TAG, "[getPreresult]");
		ArrayList<SearchResultGroup> preresult = new ArrayList<SearchResultGroup>();

		// nearby result
		ArrayList<MediaInfo> list = MediaGpsHelper.getGpsImageMediaInfoList(
				getActivity(), latitude, longitude, gpsRadius);

		MediaData.setAddress(getActivity(), list);

		LogU.d(TAG, "list: " + list.size());
		if (list.size() > 0)
			preresult.add(new SearchResultGroup(getResources().getString(
					R.string.search_keyword_today), list));

		// past day
		Calendar cal = Calendar.getInstance();
		// Each window start goes back from now by one step: one day, then one month, then one
		// year.
		cal.add(Calendar.DAY_OF_WEEK, -1);
		Date pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		// The start is passed in seconds, e.g. 1,400,000,000,123 ms becomes 1,400,000,000.
		ArrayList<MediaInfo> list2 = MediaHelper.getMediaInfoList(
				getActivity(), pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list2: " + list2.size());
		if (list2.size() > 0)
			preresult.add(new SearchResultGroup(getResources().getString(
					R.string.search_keyword_this_week), list2));

		// past month
		cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -1);
		pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		list2 = MediaHelper.getMediaInfoList(getActivity(),
				pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list3: " + list2.size());

		if (list2.size() > 0)
			preresult
					.add(new SearchResultGroup(getResources().getString(
							R.string.search_keyword_this_month), list2));

		// past year
		cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		pastDate = cal.getTime();
		LogU.d(TAG, "pre: " + pastDate.toString());

		list2 = MediaHelper.getMediaInfoList(getActivity(),
				pastDate.getTime() / 1000, // dateTaken
				3600L, // duration
				null);
		LogU.d(TAG, "list4: " + list2.size());

		if (list2.size() > 0)
			preresult
					.add(new SearchResultGroup(getResources().getString(
							R.string.search_keyword_this_year), list2));

		searchAdapter.addPreresult(preresult);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void defaultActionBarStyle(boolean isTitle) {
		LogU.w(TAG, "[defaultActionBarStyle]");
		// A new custom view is inflated on every call, so searchEditText is replaced and its
		// listeners must be attached again each time.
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

		// Title mode shows the text as disabled and moves focus to the root view so the keyboard
		// stays closed.
		if (isTitle) {
			if (title != null)
				searchEditText.setText(title);
			searchEditText
					.setBackgroundResource(R.color.edittext_disabled);
			searchEditText.clearFocus();
			getView().requestFocus();

		} else {
			// The saved query is restored before the watcher is attached, so restoring it does not
			// start a new search.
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
		// Only failures without a resolution are logged; resolvable ones are ignored.
		if (!result.hasResolution()) {
			Log.e(TAG, "error: " + result.getErrorCode());
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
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
		// Coordinates are kept even while detached, so the next onResume uses the latest fix.
		latitude = location.getLatitude();
		longitude = location.getLongitude();

		if (getActivity() == null)
			return;
		loadPreresults();
	}

	final void moveSelectedItems() {
	}

	/**
	 * Sets every grid item of the group to the opposite of its current group flag, matching items
	 * by id. Only positions of view type 0 are compared. Returns the new flag.
	 */
	boolean toggleGroupSelection(MediaGroupInfo info) {
		boolean select = !info.selected;

		@SuppressLint("UseSparseArrays")
		HashMap<Long, MediaInfo> hash = new HashMap<Long, MediaInfo>();
		for (MediaInfo item : (ArrayList<MediaInfo>) info.list) {
			hash.put(item.id, item);
		}
		int j = 0;
		for (int i = 0; i < gridView.getCount(); i++) {
			if (gridView.getAdapter().getItemViewType(i) == 0) {
				MediaInfo item = (MediaInfo) gridView.getItemAtPosition(i);
				MediaInfo info2 = hash.get(item.id);
				if (item != null && info2 != null && info2.id == item.id) {
					j++;
					// Before the group's last item is unchecked while it is the only check,
					// INVALID_POSITION is checked first. The count then stays above zero and the
					// modal action mode is not ended by the uncheck; the listener sees this as
					// position -1.
					if (j == info.list.size()) {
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
		// Item position to sectioned position, then to a child index relative to the first visible
		// row. Off-screen targets fall back to the first child.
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
		resultAdapter.removeItem(position);
		resultAdapter.resetSections();
		// The list shown elsewhere is stale now; the main activity reloads in onDestroy.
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

	/**
	 * Builds "<date title>_<locality>" from the first checked item that has a locality. If none
	 * has one, the date of the last checked item is used without a suffix. Nothing checked gives
	 * "".
	 */
	@Override
	public String getRecommendedAlbumTitle() {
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

		String str = item != null ? LocalUtil.getDateTitle(new Date(
				item.dateAdded)) + (addr.equals("") ? "" : "_" + addr) : "";

		return str;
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
		// Returns the first checked item in position order, or null when nothing is checked.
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
				// Checked keys are sectioned grid positions and must be converted to item
				// positions before removal.
				int itemPosition = resultAdapter
						.sectionedPositionToPosition(checked.keyAt(i));
				LogU.d(TAG, "itemPosition: " + itemPosition);
				resultAdapter.removeItem(itemPosition);
			}
		}
		// Sections are regrouped once after all removals, not per item.
		resultAdapter.resetSections();
		markDataChanged();
	}

	@Override
	public void onMove() {
		markDataChanged();
	}
}
