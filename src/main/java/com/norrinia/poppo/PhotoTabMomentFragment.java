package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.MomentHelper.MomentInfo;
import com.norrinia.poppo.PhotoTabFragment.ViewPagerChildDelegate;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.MomentListView;
import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;

import java.util.ArrayList;

/**
 * Photo tab page that groups the media list into moments and shows them in a list. It has a header
 * and a quick-return footer whose background is a blurred copy of the list behind it.
 */
@SuppressLint("ValidFragment")
public class PhotoTabMomentFragment extends PhotoTabBaseFragment implements
		OnBackStackChangedListener, ViewPagerChildDelegate {

	private static final String TAG = "PhotoTabMomentFragment";

	public ActionMode mActionMode;

	PhotoTabMomentFragment.SimpleAdapter adapter;

	boolean hasLoaded;

	MomentListView listView;

	ArrayList mediaList = new ArrayList();
	View headerView;
	QuickReturnAbsListViewAlphaOnScrollListener momentListScrollListener;

	// ========================================== lifecycle
	// ==========================
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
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

	@Override
	public void onDestroy() {
		LogU.d(TAG, "[onDestroy]");
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child back stack decides whether the outer pager may swipe, so changes to it must be
		// observed from creation.
		this.getChildFragmentManager().addOnBackStackChangedListener(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onBackStackChanged() {
		// Paging is allowed only while no child fragment is stacked. Popping the last one also
		// restores the tab's action bar style.
		if (this.getChildFragmentManager().getBackStackEntryCount() == 0) {
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);

			defaultActionBarStyle();
		} else {
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreateView]");

		View listContainer = inflater.inflate(R.layout.fragment_moment,
				container, false);
		listContainer.findViewById(R.id.linearLayout_container)
				.setBackgroundColor(
						SettingPreference.getAppBackgroundColor(mActivity));

		adapter = new SimpleAdapter(this, getActivity(),
				new ArrayList<MomentInfo>());

		listView = (MomentListView) listContainer.findViewById(R.id.moment_list);
		headerView = inflater.inflate(R.layout.moment_list_header, null);
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		mQuickReturnFooter = listContainer.findViewById(R.id.action_container);

		mQuickReturnFooterBg = (ImageView) mQuickReturnFooter
				.findViewById(R.id.action_container_bg);

		View cameraButton = mQuickReturnFooter
				.findViewById(R.id.action_camera);
		cameraButton.setOnClickListener(new MomentCameraClickListener(this));

		int footerHeight = getActivity().getResources().getDimensionPixelSize(
				R.dimen.list_footer_height);

		// The null view and 0 height mean no quick-return header. Only the footer hides and
		// returns, using the list_footer_height dimension.
		momentListScrollListener = new QuickReturnAbsListViewAlphaOnScrollListener(
				null, 0, mQuickReturnFooter, footerHeight);
		momentListScrollListener
				.setQuickReturnScrollListener(new MomentQuickReturnScrollListener(
						this));
		listView.setOnScrollListener(momentListScrollListener);

		listView.setOnItemClickListener(new MomentItemClickListener(this));
		listView.setOnItemLongClickListener(new MomentItemLongClickListener(
				this));

		// The container must be focusable in touch mode and hold focus, or MomentKeyListener never
		// receives key events.
		listContainer.setFocusableInTouchMode(true);
		listContainer.setOnKeyListener(new MomentKeyListener(this));
		listContainer.requestFocus();

		mPhotoTabFragmentDelegate.requestSetChildData(this);

		return listContainer;
	}

	@Override
	public void onResume() {
		LogU.v(TAG, "[onResume]");

		super.onResume();

		mActivity.setSystemUITint(false);

		// Regrouping on every resume keeps the list in step with whatever mediaList holds at that
		// moment.
		loadData();
	}

	// Groups the current media list into moments and refreshes the adapter
	private void loadData() {
		LogU.d(TAG, "[loadData]");
		ArrayList itemList = MomentHelper.groupByMement(mActivity, mediaList);
		// setItems only swaps the reference, so notifyDataSetChanged is needed for the list to
		// rebind its rows.
		adapter.setItems(itemList);
		adapter.notifyDataSetChanged();
	}

	// ========================================== end of
	// lifecycle==========================

	// ========================================== actionbar
	// ==========================
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.photo_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;

		LogU.d(TAG, "[onOptionsItemSelected]");

		int itemId = item.getItemId();

		switch (itemId) {
		case R.id.menu_select_all:
			listView.setItemChecked(AdapterView.INVALID_POSITION, true);
			break;
		case android.R.id.home:
			// Returning false leaves home/up handling to the activity.
			returnValue = false;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}

	/**
	 * Called when the child back stack empties, to put the tab's action bar back to its default
	 * style.
	 */
	protected void defaultActionBarStyle() {
		LogU.i(TAG, "[defaultActionBarStyle]");
		mPhotoTabFragmentDelegate.setActionBarStyle(2);
	}

	// ===================================================== end of
	// actionbar==================================

	@Override
	public void onDataSetChanged(ArrayList dataList) {
		LogU.i(TAG, "[onDataSetChanged]");
		// The caller's list is kept by reference, not copied, and is regrouped at once.
		mediaList = dataList;
		loadData();
	}

	@Override
	public void onPageSelected() {
		LogU.i(TAG, "[onPageSelected]");
	}

	@Override
	public void renderBlur() {
		// Skips when another page is showing or the footer background has not been measured yet,
		// since a zero width would give an empty blur rectangle.
		if (!mPhotoTabFragmentDelegate.isCurrent(this)
				|| mQuickReturnFooterBg.getMeasuredWidth() <= 0) {
			return;
		}

		// The blur region is the strip of the list behind the footer, measured from the drawer
		// layout's bottom. With a drawer height of 1920 and a footer of 144, the rect is (0, 1776,
		// width, 1920).
		int top = mActivity.getDrawerLayout().getMeasuredHeight()
				- mQuickReturnFooterBg.getMeasuredHeight();

		mBlurViewTask.setScaleFactor(10f);
		Bitmap bitmap = mBlurViewTask.blurView(this.listView, new Rect(0, top,
				mQuickReturnFooterBg.getMeasuredWidth(),
				top + mQuickReturnFooterBg.getMeasuredHeight()), 24);
		mQuickReturnFooterBg.setImageBitmap(bitmap);
	}

	/**
	 * Adapter of MomentInfo rows. Moments with fewer than five photos use the partial layout; five
	 * or more use the full layout.
	 */
	public static class SimpleAdapter extends BaseAdapter {

		private Context context;
		private ArrayList items;
		private LayoutInflater inflater;

		final PhotoTabMomentFragment fragment;

		@Override
		public int getViewTypeCount() {
			// Must stay one above the largest value getItemViewType returns (4), or ListView
			// recycling breaks.
			return 5;
		}

		// One view type per photo count up to four; five or more share the last type
		@Override
		public int getItemViewType(int position) {
			// Every moment must hold at least one item. For example, 3 photos give type 2, and 7
			// photos give type 4.
			return ((MomentInfo) items.get(position)).list.size() < 5 ? ((MomentInfo) items
					.get(position)).list.size() - 1 : 4;
		}

		public class ViewHolder {
			public ImageView imageView;
			public ImageView imageView1;
			public ImageView imageView2;
			public ImageView imageView3;
			public ImageView imageView4;
			public TextView thoroughfare;
			public TextView locality;
			public TextView count;

			protected ViewHolder() {
			}
		}

		public SimpleAdapter(PhotoTabMomentFragment fragment, Context context,
				ArrayList items) {
			this.fragment = fragment;
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		public ArrayList getItems() {
			// Returns the adapter's own list, not a copy.
			return items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public MomentInfo getItem(int position) {
			return (MomentInfo) items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids are not stable across setItems.
			return position;
		}

		@Override
		public View getView(int position, View innerView, ViewGroup viewGroup) {

			LogU.d(
					TAG,
					"[getInnerView] position: " + position + " / convertView: "
							+ innerView);
			// ListView recycles per view type, so the innerView handed to each row builder always
			// has the matching layout and ViewHolder.
			int rowType = getItemViewType(position);
			LogU.d(
					TAG,
					"rowType: " + rowType
							+ " / mItems.get(position).list.size(): "
							+ ((MomentInfo) items.get(position)).list.size());

			View rowView;
			if (rowType == 4) {
				rowView = getFullRowView(position, innerView, viewGroup);
			} else {
				rowView = getPartialRowView(position, innerView, viewGroup);
			}
			return rowView;
		}

		private View getPartialRowView(int position, View innerView,
				ViewGroup viewGroup) {
			PhotoTabMomentFragment.SimpleAdapter.ViewHolder holder;
			if (innerView == null) {
				innerView = inflater.inflate(
						R.layout.moment_group_row_partial, viewGroup, false);

				holder = new PhotoTabMomentFragment.SimpleAdapter.ViewHolder();
				holder.imageView = (ImageView) innerView
						.findViewById(R.id.group2_photo);
				holder.thoroughfare = (TextView) innerView
						.findViewById(R.id.thoroughfare);
				holder.locality = (TextView) innerView
						.findViewById(R.id.locality);
				holder.count = (TextView) innerView.findViewById(R.id.count);
				innerView.setTag(holder);
			} else {
				holder = (ViewHolder) innerView.getTag();
			}

			MomentInfo momentInfo = getItem(position);

			// Index 0 must exist; an empty moment list throws here.
			MediaInfo info = (MediaInfo) momentInfo.list.get(0);
			if (info != null) {
				holder.thoroughfare.setText(momentInfo.thoroughfare);
				holder.locality.setText(momentInfo.locality + ", "
						+ momentInfo.countryName);
				holder.count.setText(momentInfo.list.size() + "");
				fragment.mActivity.mSwapImageFetcher.loadImage(info,
						holder.imageView);
			}

			return innerView;
		}

		private View getFullRowView(int position, View innerView,
				ViewGroup viewGroup) {
			PhotoTabMomentFragment.SimpleAdapter.ViewHolder holder;
			if (innerView == null) {
				innerView = inflater.inflate(R.layout.moment_group_row,
						viewGroup, false);

				holder = new PhotoTabMomentFragment.SimpleAdapter.ViewHolder();
				holder.imageView = (ImageView) innerView
						.findViewById(R.id.group2_photo);
				holder.imageView1 = (ImageView) innerView
						.findViewById(R.id.group2_photo1);
				holder.imageView2 = (ImageView) innerView
						.findViewById(R.id.group2_photo2);
				holder.thoroughfare = (TextView) innerView
						.findViewById(R.id.thoroughfare);
				holder.locality = (TextView) innerView
						.findViewById(R.id.locality);
				holder.count = (TextView) innerView.findViewById(R.id.count);
				innerView.setTag(holder);
			} else {
				holder = (ViewHolder) innerView.getTag();
			}

			MomentInfo momentInfo = getItem(position);

			// Indices 0 to 4 are read, so this path needs at least five items. Only type 4 (size
			// of 5 or more) reaches it.
			MediaInfo info = (MediaInfo) momentInfo.list.get(0);
			MediaInfo info1 = (MediaInfo) momentInfo.list.get(1);
			MediaInfo info2 = (MediaInfo) momentInfo.list.get(2);
			MediaInfo info3 = (MediaInfo) momentInfo.list.get(3);
			MediaInfo info4 = (MediaInfo) momentInfo.list.get(4);
			if (info != null) {
				holder.thoroughfare.setText(momentInfo.thoroughfare);
				holder.locality.setText(momentInfo.locality + ", "
						+ momentInfo.countryName);
				holder.count.setText(momentInfo.list.size() + "");
				fragment.mActivity.mSwapImageFetcher.loadImage(info,
						holder.imageView);
				fragment.mActivity.mSwapImageFetcher.loadImage(info1,
						holder.imageView1);
				fragment.mActivity.mSwapImageFetcher.loadImage(info2,
						holder.imageView2);

			}

			return innerView;
		}

		public void setItems(ArrayList items) {
			// The caller must call notifyDataSetChanged afterwards.
			this.items = items;
		}

	}

}
