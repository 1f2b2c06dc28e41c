package com.norrinia.poppo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import android.widget.GridView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.view.CustomFadingEdgeGridView;
import com.norrinia.poppo.view.CustomViewPager;
import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of album buckets in the photo tab. Opening an album pushes a content pager onto the child
 * back stack, and swiping between outer tabs depends on that stack being empty.
 */
public class PhotoTabAlbumFragment extends PhotoTabBaseFragment implements FragmentManager.OnBackStackChangedListener, DataSetHandler, PhotoTabFragment.ViewPagerChildDelegate {
	private final static String TAG5 = "PhotoTabAlbumFragment";

	CustomFadingEdgeGridView gridView;

	PhotoTabAlbumFragment$BucketAdapter bucketAdapter;

	ActionMode actionMode = null;

	protected ArrayList mBucketInfoList;

	PhotoTabAlbumContentPagerFragment contentPagerFragment;

	boolean modeFlag = false;

	public static PhotoTabAlbumFragment newInstance() {
		PhotoTabAlbumFragment fragment = new PhotoTabAlbumFragment();
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG5);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG5, "[onCreate]");
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		// Every push or pop of an opened album on the child manager calls onBackStackChanged
		// below.
		getChildFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public void onBackStackChanged() {
		// An empty child stack means the album grid is showing again, so the action bar is reset
		// and outer paging comes back. While any album is open, the outer pager must not page.
		if (getChildFragmentManager().getBackStackEntryCount() == 0) {
			defaultActionBarStyle();
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(true);
		} else {
			mPhotoTabFragmentDelegate.getViewPager().setPagingEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG5, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_photo_tab_album, container, false);

		gridView = (CustomFadingEdgeGridView) view.findViewById(R.id.gridview);
		// A long press starts modal multi-choice, and the checked positions later decide what is
		// shared.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView.setMultiChoiceModeListener(new AlbumMultiChoiceListener(this));
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
		// The adapter starts empty and receives the bucket list in onDataSetChanged. That method
		// only passes a list on when the reference differs from the last one seen. A list stored
		// before this view existed is therefore not shown until a different list arrives.
		bucketAdapter = new PhotoTabAlbumFragment$BucketAdapter(this, getActivity(), new ArrayList<BucketInfo>());
		gridView.setAdapter(bucketAdapter);

		mQuickReturnFooter = view.findViewById(R.id.footer_layout);
		mQuickReturnFooterBg = (ImageView) mQuickReturnFooter.findViewById(R.id.footer_bg);

		View cameraButton = mQuickReturnFooter.findViewById(R.id.camera_button);
		cameraButton.setOnClickListener(new CameraLaunchClickListener(this));

		View clearSelectedButton = mQuickReturnFooter.findViewById(R.id.clear_selected_button);
		clearSelectedButton.setOnClickListener(new ClearSelectionClickListener(this));

		mQuickReturnFooter.setOnClickListener(new NoOpClickListener(this));

		quickReturnScrollListener = new QuickReturnAbsListViewAlphaOnScrollListener(null, 0, mQuickReturnFooter, getActivity().getResources().getDimensionPixelSize(R.dimen.footer_height));
		quickReturnScrollListener.setQuickReturnScrollListener(new AlbumQuickReturnScrollListener(this));
		gridView.setOnScrollListener(quickReturnScrollListener);

		// The root view must be focusable and hold focus, or its key listener receives no key
		// events.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new AlbumKeyListener(this));
		view.requestFocus();
		return view;
	}

	@Override
	public void onResume() {
		LogU.e(TAG5, "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() {
		LogU.d(TAG5, "onPause()");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LogU.e(TAG5, "onDestroy()");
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
	final void scheduleBlurUpdate() {
		// Any earlier "dialog" fragment is removed in the same transaction, so only one
		// confirmation shows at a time. Adding to the back stack lets Back dismiss it.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = new PhotoTabAlbumFragment$DeleteDialogFragment(this);
		newFragment.show(ft, "dialog");
	}

	/**
	 * Shares every file in every checked album as one multi-item send of file URIs.
	 */
	final void shareSelectedPhotos() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
		shareIntent.setType("image/jpeg");

		ArrayList<Uri> imageUris = new ArrayList<Uri>();

		SparseBooleanArray checkArr = gridView.getCheckedItemPositions();
		// Positions that were checked and then unchecked keep their key with the value false, so
		// the value has to be tested, not just the key.
		for (int i = 0; i < checkArr.size(); i++) {
			LogU.d(TAG5, "check(i): " + checkArr.keyAt(i) + " / " + checkArr.valueAt(i));
			if (checkArr.valueAt(i)) {
				for (MediaInfo file : (ArrayList<MediaInfo>) ((BucketInfo) gridView.getItemAtPosition(checkArr.keyAt(i))).list) {
					String path = file.path;
					imageUris.add(Uri.fromFile(new File(path)));
				}
			}
		}

		// The send still goes out when the list is empty, for example when only empty albums are
		// checked.
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		startActivity(shareIntent);
	}

	private void openAlbum(int position) {
		LogU.d(TAG5, "[goPhotoListInAlbum]");
		// The content pager gets the same list reference, and the tapped position as the album to
		// start on.
		contentPagerFragment = new PhotoTabAlbumContentPagerFragment(mBucketInfoList, position, this);

		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction trns = manager.beginTransaction();
		// The child transaction goes onto the back stack. This fires onBackStackChanged, which
		// disables outer paging until Back pops it.
		trns.replace(R.id.content, contentPagerFragment, "PhotoTabAlbumContentPagerFragment");
		trns.addToBackStack(null);
		trns.commit();
	}

	/**
	 * Revert to the default action bar items.
	 */
	public void defaultActionBarStyle() {
		mActivity.setSystemUITint(false);
		mPhotoTabFragmentDelegate.setActionBarStyle(1);
	}

	@Override
	public void onDataSetChanged(ArrayList photoListInAlbum) {
		LogU.d(TAG5, "[onDataSetChanged]");
		// Work happens only when MediaData returns a different list object. Refilling the same
		// list in place is not detected here.
		ArrayList albumInfoList = MediaData.getBucketList();

		if (mBucketInfoList != albumInfoList) {
			LogU.e(TAG5, "loadData");
			mBucketInfoList = albumInfoList;

			if (bucketAdapter != null) {
				bucketAdapter.setAlbumInfoList(mBucketInfoList);
			}

			// Only a visible content pager receives the new list. A hidden one keeps the old
			// reference.
			if (contentPagerFragment != null && contentPagerFragment.isVisible()) {
				LogU.d(TAG5, contentPagerFragment.isRemoving() + " / " + contentPagerFragment.isDetached() + " / " + contentPagerFragment.isVisible());
				contentPagerFragment.setData(mBucketInfoList);
			}
		}
	}

	@Override
	public void onPageSelected() {
		LogU.d(TAG5, "[onPageSelected]");
	}

	@Override
	public void renderBlur() {
		// Only the tab currently shown in the pager renders its footer blur.
		if (!mPhotoTabFragmentDelegate.isCurrent(this)) {
			return;
		}

		int blurWidth = mQuickReturnFooterBg.getMeasuredWidth();
		int blurHeight = mQuickReturnFooterBg.getMeasuredHeight();

		// A width of 0 means the footer has not been measured yet.
		if (blurWidth <= 0) {
			return;
		}

		int screenHeight = mActivity.getDrawerLayout().getMeasuredHeight();

		// The footer sits at the bottom of the drawer layout, so the blurred strip is the bottom
		// blurHeight pixels. For example, a height of 1920 and a footer of 144 give Rect(0, 1776,
		// width, 1920).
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
		LogU.d(TAG5, "[reloagetViewPagerdData]");
		return null;
	}

	@Override
	public void requestReloadData() {
		LogU.d(TAG5, "[reloadData]");
		mPhotoTabFragmentDelegate.requestReloadData();
	}

	@Override
	public void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate pagerChildDelegate) {
		LogU.d(TAG5, "[setData]");
	}
}
