/*
 * Shows the device's photo albums as a multi-select grid and opens a chosen album in a child pager
 * that sits over the grid. onDataSetChanged reads the bucket list from MediaData and passes it to
 * BucketAdapter. If the album pager is visible, it gets the list too. While the child back stack
 * holds that pager, swiping of the outer view pager is turned off; when the stack empties, swiping
 * and the default action bar are restored. Checked albums can be shared as one batch of file URIs,
 * and a quick-return footer gets a blurred copy of the grid behind it.
 */
package com.norrinia.poppo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.view.squareview.SquareImageView;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.CustomFadingEdgeGridView;
import com.norrinia.poppo.view.CustomViewPager;
import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;
import com.norrinia.util.SysUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoTabAlbumFragment extends PhotoTabBaseFragment implements FragmentManager.OnBackStackChangedListener, DataSetHandler, PhotoTabFragment.ViewPagerChildDelegate {
	private final static String TAG = "PhotoTabAlbumFragment";

	/**
	 * Uses modal multi-choice mode; shareSelectedPhotos reads its checked positions, and
	 * renderBlur blurs it into the footer background.
	 */
	CustomFadingEdgeGridView gridView;

	PhotoTabAlbumFragment.BucketAdapter bucketAdapter;

	ActionMode actionMode = null;

	/**
	 * Raw list of BucketInfo, cast at each use. It stays null until the first onDataSetChanged and
	 * is compared by reference there.
	 */
	protected ArrayList mBucketInfoList;

	/**
	 * Set by openAlbum; onDataSetChanged updates it only while it is visible.
	 */
	PhotoTabAlbumContentPagerFragment contentPagerFragment;

	boolean modeFlag = false;

	public static PhotoTabAlbumFragment newInstance() {
		return new PhotoTabAlbumFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session on each onStart; onStop ends it, so the two stay paired.
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		// Listens on the child manager, which holds the album pager, so pushing or popping that
		// pager calls onBackStackChanged.
		getChildFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public void onBackStackChanged() {
		// An empty stack means the album pager was popped and the grid is showing again. Any other
		// count means an album is open, so the outer pager must not swipe away from it.
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			defaultActionBarStyle();
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
		} else {
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_photo_tab_album, container, false);

		gridView = (CustomFadingEdgeGridView) view.findViewById(R.id.gridview);
		// In modal mode, checking items starts an ActionMode handled by AlbumMultiChoiceListener.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(new AlbumMultiChoiceListener(this));
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
		// The adapter starts with the list onDataSetChanged last stored, or empty, and receives
		// later lists there. That method only passes a list on when the reference differs from the
		// last one seen, so a list stored before this view existed is handed over here.
		bucketAdapter = new PhotoTabAlbumFragment.BucketAdapter(this, getActivity(), mBucketInfoList != null ? mBucketInfoList : new ArrayList<BucketInfo>());
		gridView.setAdapter(bucketAdapter);

		mQuickReturnFooter = view.findViewById(R.id.footer_layout);
		mQuickReturnFooterBg = (ImageView) mQuickReturnFooter.findViewById(R.id.footer_bg);

		View cameraButton = mQuickReturnFooter.findViewById(R.id.camera_button);
		cameraButton.setOnClickListener(new AlbumCameraLaunchClickListener(this));

		View clearSelectedButton = mQuickReturnFooter.findViewById(R.id.clear_selected_button);
		clearSelectedButton.setOnClickListener(new AlbumClearSelectionClickListener(this));

		mQuickReturnFooter.setOnClickListener(new AlbumNoOpClickListener(this));

		// The footer is tracked by scroll position over a distance equal to the footer_height
		// dimension; no header view is given.
		quickReturnScrollListener = new QuickReturnAbsListViewAlphaOnScrollListener(null, 0, mQuickReturnFooter, getActivity().getResources().getDimensionPixelSize(R.dimen.footer_height));
		quickReturnScrollListener.setQuickReturnScrollListener(new AlbumQuickReturnScrollListener(this));
		gridView.setOnScrollListener(quickReturnScrollListener);

		// Making the root focusable in touch mode and requesting focus lets key events reach
		// AlbumKeyListener without a prior touch.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new AlbumKeyListener(this));
		view.requestFocus();
		return view;
	}

	@Override
	public void onResume() {
		LogU.e(TAG, "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		LogU.d(TAG, "onPause()");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LogU.e(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}

	/**
	 * Show dialog fragment to confirm the delete.
	 */
	final void showDeleteDialog() {
		// Uses the parent fragment manager, not the child one, so showing or dismissing the dialog
		// does not call onBackStackChanged.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Any earlier dialog with the same tag is removed in the same transaction, so only one
		// delete dialog exists at a time.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Adding the transaction to the back stack lets Back dismiss the dialog by popping it.
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = new PhotoTabAlbumFragment.DeleteDialogFragment(this);
		newFragment.show(ft, "dialog");
	}

	/**
	 * Shares every file of every checked album, not single photos: checking albums with 3 and 5
	 * items sends 8 URIs. All are typed image/jpeg whatever the files are.
	 */
	final void shareSelectedPhotos() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
		shareIntent.setType("image/jpeg");

		ArrayList<Uri> imageUris = new ArrayList<Uri>();

		SparseBooleanArray checkArr = gridView.getCheckedItemPositions();
		for (int i = 0; i < checkArr.size(); i++) {
			LogU.d(TAG, "check(i): " + checkArr.keyAt(i) + " / " + checkArr.valueAt(i));
			// The array can hold false entries for positions that were checked and then unchecked,
			// so each value is tested, not just each key.
			if (checkArr.valueAt(i)) {
				for (MediaInfo file : (ArrayList<MediaInfo>) ((BucketInfo) gridView.getItemAtPosition(checkArr.keyAt(i))).list) {
					imageUris.add(Uri.fromFile(new File(file.path)));
				}
			}
		}

		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		startActivity(shareIntent);
	}

	void openAlbum(int position) {
		LogU.d(TAG, "[goPhotoListInAlbum]");
		// The pager gets the whole list plus a start position, so it can move between albums.
		contentPagerFragment = new PhotoTabAlbumContentPagerFragment(mBucketInfoList, position, this);

		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content, contentPagerFragment, "PhotoTabAlbumContentPagerFragment");
		// Putting the replace on the back stack lets Back return to the grid, which re-enables
		// outer paging through onBackStackChanged.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Revert to the default action bar items.
	 */
	public void defaultActionBarStyle() {
		mActivity.setSystemUITint(false);
		mPhotoTabFragmentDelegate.setActionBarStyle(1);
	}

	@Override
	public void onDataSetChanged(ArrayList mediaList) {
		LogU.d(TAG, "[onDataSetChanged]");
		// The bucket list comes from MediaData, not from the method argument.
		ArrayList albumInfoList = MediaData.getBucketList();

		// The comparison is by reference, so refilling the same list instance in place triggers no
		// update here.
		if (mBucketInfoList != albumInfoList) {
			LogU.e(TAG, "loadData");
			mBucketInfoList = albumInfoList;

			// The adapter is null before onCreateView; in that case onCreateView hands the stored
			// list over.
			if (bucketAdapter != null) {
				bucketAdapter.setAlbumInfoList(mBucketInfoList);
			}

			if (contentPagerFragment != null && contentPagerFragment.isVisible()) {
				LogU.d(TAG, contentPagerFragment.isRemoving() + " / " + contentPagerFragment.isDetached() + " / " + contentPagerFragment.isVisible());
				contentPagerFragment.setData(mBucketInfoList);
			}
		}
	}

	@Override
	public void onPageSelected() {
		LogU.d(TAG, "[onPageSelected]");
	}

	@Override
	public void renderBlur() {
		// Only the page the outer delegate reports as current is rendered.
		if (!mPhotoTabFragmentDelegate.isCurrent(this)) {
			return;
		}

		int blurWidth = mQuickReturnFooterBg.getMeasuredWidth();
		int blurHeight = mQuickReturnFooterBg.getMeasuredHeight();

		// Width is 0 before the footer's first layout pass, and blurring is skipped until then.
		if (blurWidth <= 0) {
			return;
		}

		int screenHeight = mActivity.getDrawerLayout().getMeasuredHeight();

		// The footer sits at the bottom of the drawer layout. For example, a 1920 px screen with a
		// 150 px footer gives a rect from y=1770 to y=1920 across the footer's width.
		int top = screenHeight - blurHeight;

		mBlurViewTask.setScaleFactor(10);
		Bitmap renderedBitmap = mBlurViewTask.blurView(gridView, new Rect(0, top, blurWidth, blurHeight + top), 24);

		mQuickReturnFooterBg.setImageBitmap(renderedBitmap);
	}

	@Override
	public boolean isCurrent(Fragment fragment) {
		return false;
	}

	@Override
	public CustomViewPager getViewPager() {
		LogU.d(TAG, "[reloagetViewPagerdData]");
		return null;
	}

	@Override
	public void requestReloadData() {
		LogU.d(TAG, "[reloadData]");
		// Reload requests from child pages go on to the outer delegate.
		mPhotoTabFragmentDelegate.requestReloadData();
	}

	@Override
	public void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate pagerChildDelegate) {
		LogU.d(TAG, "[setData]");
	}

	/**
	 * Lets a receiver get updates for one album's BucketInfo.
	 */
	public interface AlbumContentDelegate {
		public void onDataSetChanged(BucketInfo bucketInfo);
	}

	/**
	 * Static adapter that keeps a fragment reference so it can reach the activity's image fetcher.
	 */
	public static class BucketAdapter extends BaseAdapter {
		final PhotoTabAlbumFragment albumFragment;

		private Context context;
		private LayoutInflater inflater;
		private ArrayList albumInfoList;

		public BucketAdapter(final PhotoTabAlbumFragment albumFragment, Context context, ArrayList albumInfoList) {
			this.albumFragment = albumFragment;
			this.context = context;
			this.albumInfoList = albumInfoList;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Swaps the list reference and notifies the grid so every tile is rebound.
		 */
		public void setAlbumInfoList(ArrayList albumInfoList) {
			this.albumInfoList = albumInfoList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The list must not be null; onCreateView supplies an empty list when none is stored
			// yet.
			return albumInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return albumInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so they change whenever the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumItemViewHolder albumItemViewHolder;

			// A new tile is inflated and given a holder only when nothing is recycled; recycled
			// tiles reuse the holder stored in their tag.
			if (convertView == null) {
				albumItemViewHolder = new AlbumItemViewHolder(albumFragment);
				convertView = inflater.inflate(R.layout.album_item, null);
				albumItemViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
				albumItemViewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
				albumItemViewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
				albumItemViewHolder.countView = (TextView) convertView.findViewById(R.id.count);
				albumItemViewHolder.dateView = (TextView) convertView.findViewById(R.id.lastdate);
				convertView.setTag(albumItemViewHolder);
			} else {
				albumItemViewHolder = (AlbumItemViewHolder)convertView.getTag();
			}

			albumItemViewHolder.thumbnail.setId(position);

			// The date defaults to now for an empty album. Otherwise it is the first item's file
			// modification time, and File.lastModified returns 0 when the file is missing.
			Date date = new Date();
			if (((BucketInfo)albumInfoList.get(position)).list.size() > 0) {
				MediaInfo file = (MediaInfo) ((BucketInfo)albumInfoList.get(position)).list.get(0);
				File mediaFile = new File(file.path);
				date = new Date(mediaFile.lastModified());
				// The thumbnail is loaded only when the album has at least one item.
				albumFragment.mActivity.mSwapImageFetcher.loadImage(file, albumItemViewHolder.thumbnail);
			}
			// Formats a long date in US style, with the month spelled out, whatever the device
			// locale.
			String lastDate = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(date);

			albumItemViewHolder.dateView.setText(lastDate);

			// The icon is reset to GONE first because a recycled tile may still show it. It
			// becomes visible only for the system camera folder.
			albumItemViewHolder.videoIcon.setVisibility(View.GONE);
			if (SysUtil.isSystemCameraFolder(((BucketInfo)albumInfoList.get(position)).path)) {
				albumItemViewHolder.videoIcon.setVisibility(View.VISIBLE);
			}

			albumItemViewHolder.nameView.setText(((BucketInfo)albumInfoList.get(position)).name);
			// The count is the number of entries in the album's list.
			albumItemViewHolder.countView.setText("" + ((BucketInfo)albumInfoList.get(position)).list.size());
			albumItemViewHolder.position = position;
			return convertView;
		}
	}

	/**
	 * Confirmation dialog; its cancel and confirm listeners get this dialog, which holds a
	 * reference back to the album fragment.
	 */
	public static class DeleteDialogFragment extends DialogFragment {
		final PhotoTabAlbumFragment albumFragment;

		View cancelView;

		View confirmView;

		public DeleteDialogFragment(final PhotoTabAlbumFragment albumFragment) {
			this.albumFragment = albumFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			// requestFeature must run before the dialog's content is set, which is why it happens
			// here and not in onCreateView.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
			return dialog;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.dialog_message, container, false);
			TextView messageTextView = (TextView) view.findViewById(R.id.message);
			messageTextView.setText(R.string.delete_photo_question);

			view.findViewById(R.id.cancel).setOnClickListener(new AlbumDeleteDialogCancelListener(this));

			view.findViewById(R.id.confirm).setOnClickListener(new DeleteConfirmClickListener(this));
			return view;
		}

	}

	public static class PhotoViewHolder {
		final PhotoTabAlbumFragment albumFragment;

		public SquareImageView img;
		public ImageView video;

		protected PhotoViewHolder(final PhotoTabAlbumFragment albumFragment) {
			this.albumFragment = albumFragment;
		}
	}
}
