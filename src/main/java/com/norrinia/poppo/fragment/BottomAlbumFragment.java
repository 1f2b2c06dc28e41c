package com.norrinia.poppo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.MainActivity$DialogDelegate;
import com.norrinia.poppo.MediaData;
import com.norrinia.poppo.R;
import com.norrinia.poppo.dialog.CustomProgressDialog;
import com.norrinia.poppo.view.HorizontalView;

import java.util.ArrayList;

/**
 * Bottom strip listing albums from MediaData, without the excluded one, where the user picks a
 * target album for moving the checked photos. Constructor arguments are kept only in fields, so a
 * fragment the system recreates through the no-argument constructor loses the padding and the
 * excluded bucket.
 */
@SuppressLint("ValidFragment")
public class BottomAlbumFragment extends BlurBaseFragment {
	private static final String TAG8 = "BottomAlbumFragment";
	public BottomAlbumFragment$BucketAdapter mBottomAlbumAdapter;
	public GridView mGridView;
	public HorizontalView mBottomAlbum;
	public ActionMode mActionMode;

	MainActivity mainActivity;
	MainActivity$DialogDelegate dialogDelegate;
	private BucketInfo selectedBucket;
	private Animation inAnimation, outAnimation;
	private BucketInfo excludeBucketInfo;
	private int bottomPadding = 0;

	public BottomAlbumFragment() {

	}

	public BottomAlbumFragment(int padding){
		bottomPadding = padding;
	}

	public BottomAlbumFragment(BucketInfo bucketInfo) {
		excludeBucketInfo = bucketInfo;
	}
	
	public void setDelegate(MainActivity$DialogDelegate delegate) {
		dialogDelegate = delegate;
	}

	/**
	 * Only acts once the view exists. The value is not stored, so calling this before onCreateView
	 * has no effect, and a later onCreateView uses the constructor value instead.
	 */
	public void setBottomPadding(int padding){
		if(getView() != null){
			getView().setPadding(getView().getPaddingLeft(), getView().getPaddingTop(), getView().getPaddingRight(), padding);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Both animations are null until onCreateView loads them, so earlier transitions fall back
		// to the default.
		if (enter) {
			if (inAnimation != null)
				return inAnimation;
		} else {
			if (outAnimation != null)
				return outAnimation;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onStart() {
		// Flurry
		FlurryAgent.setUseHttps(true);
		// Each session opened here is closed by onEndSession in onStop.
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(TAG8);
		super.onStart();
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(getActivity());
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws. renderBlur, the dialogs and the
		// move task all depend on mainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG8, "[onCreate]");
		super.onCreate(savedInstanceState);
		// Flurry
		FlurryAgent.onPageView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG8, "[onCreateView]");
		View view = inflater.inflate(2130903119, container, false);
		mBottomAlbumAdapter = new BottomAlbumFragment$BucketAdapter(this, getActivity(), new ArrayList<BucketInfo>());
		mBottomAlbum = (HorizontalView) view.findViewById(R.id.bottom_album_scrollview);
		mBottomAlbum.setOnItemClickListener(new BucketItemClickListener(this));
		mBottomAlbum.setAdapter(mBottomAlbumAdapter);
		inAnimation = AnimationUtils.loadAnimation(mainActivity, 2130968596);
		outAnimation = AnimationUtils.loadAnimation(mainActivity, 2130968594);

		// Zero, the default, keeps the bottom padding from the layout.
		if(bottomPadding > 0){
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
		}

		return view;
	}

	// entry point for the item click listener to update the selection
	static void selectItem(BottomAlbumFragment fragment, AdapterView parent, View thumbView, int position) {
		fragment.updateSelection(parent, thumbView, position);
	}

	/**
	 * Only children currently attached to the parent are cleared, so at most one visible thumbnail
	 * stays selected.
	 */
	private void updateSelection(AdapterView parent, View thumbView, int position) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			view.setSelected(false);
		}

		thumbView.setSelected(true);
	}

	@Override
	public void onResume() {
		LogU.i(TAG8, "[onResume]");
		super.onResume();
		// A resumed strip highlights nothing until refreshAlbumList sets a bucket again.
		selectedBucket = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogU.d(TAG8, "[onHiddenChanged] hidden: " + hidden);
		super.onHiddenChanged(hidden);
		if (!hidden) {
			scheduleBlurUpdate();
		}
	}

	@Override
	public void renderBlur() {
		// Skipped until the strip has been measured, because a zero width would give an empty blur
		// rectangle.
		if (mBottomAlbum.getMeasuredWidth() > 0) {
			int drawerLayoutHeight = mainActivity.getDrawerLayout().getMeasuredHeight();
			int listViewHeight = mBottomAlbum.getMeasuredHeight();
			// Assumes the strip sits at the bottom of the drawer layout. With a drawer 1920 tall
			// and a strip 300 tall, the blurred rectangle spans y 1620 to 1920.
			int listTop = drawerLayoutHeight - listViewHeight;

			LogU.d(TAG8, "renderBG");
			mBlurViewTask.setScaleFactor(10.0f);
			BitmapDrawable d = new BitmapDrawable(getResources(),
					mBlurViewTask.blurView(mainActivity.getDrawerLayout().findViewById(R.id.drawer_layout), new Rect(0, listTop, mBottomAlbum.getMeasuredWidth(), listTop + listViewHeight), 24));
			mBottomAlbum.setBackground(d);
		}
	}

	// update album list
	final void scheduleBlurUpdate() {
		// This rebuilds the adapter list rather than blurring. It clears the selected flag on
		// every bucket and marks the one matching selectedBucket by name and path. It drops the
		// bucket matching excludeBucketInfo by name and id. A null list leaves the adapter
		// unchanged.
		LogU.d(TAG8, "[setBottomAlbumList]");
		ArrayList<BucketInfo> albumList = MediaData.getBucketList();

		if (albumList == null)
			return;

		// excluding current bucket info
		int removeIndex = -1;
		for (int i = 0; i < albumList.size(); i++) {
			BucketInfo info = albumList.get(i);
			info.selected = false;
			if (excludeBucketInfo != null && excludeBucketInfo.name.equals(info.name) && excludeBucketInfo.getId().equals(info.getId())) {
				// Removal waits until after the loop so indices stay valid during the scan. If
				// several buckets match, only the last is removed.
				removeIndex = i;
			} else if (selectedBucket != null && info.name.equals(selectedBucket.name) && info.path.equals(selectedBucket.path)) {
				info.selected = true;
			}
		}

		if (removeIndex > -1) {
			albumList.remove(removeIndex);
		}

		mBottomAlbumAdapter.setAlbumInfoList(albumList);
	}

	public void refreshAlbumList(BucketInfo targetBucket) {
		selectedBucket = targetBucket;
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The move task calls it from onPostExecute on the main thread.
		new Handler().postDelayed(new BottomAlbumUpdateTask(this), 500L);
	}

	public void resetExcludeBucketInfo(BucketInfo excludeBucketInfo) {
		this.excludeBucketInfo = excludeBucketInfo;
		scheduleBlurUpdate();
	}

	public void showMoveDialog(final int mode) {
		// Any dialog already shown under the "dialog" tag is removed in the same transaction, so
		// only one is ever shown. The back stack entry lets Back undo it.
		final FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
		final Fragment prev = mainActivity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		DialogFragment that = new BottomAlbumFragment$MoveDialogFragment(this, mode);
		that.show(ft, "dialog");
	}

	// entry point for the move dialog to start moving photos
	static void movePhotosTo(BottomAlbumFragment fragment, BucketInfo targetBucket) {
		fragment.startMovePhotos(targetBucket);
	}

	/* -- start : private methods for move photos operation -- */
	private void startMovePhotos(BucketInfo targetBucket) {
		// execute() runs onPreExecute synchronously, which sets the bar maximum and the first
		// message before the cancel listener is attached.
		CustomProgressDialog dialog = new CustomProgressDialog(mainActivity);
		dialog.setTitle(getResources().getString(2131230811));
		dialog.progressBar.setProgress(0);
		dialog.progressBar.setSecondaryProgress(0);
		new BottomAlbumFragment$ShowMoveProgressBarAsyncTask(this, dialog, targetBucket).execute();
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		dialog.mCancelBtn.setOnClickListener(new ProgressDialogDismissListener(this, dialog));
	}


}
