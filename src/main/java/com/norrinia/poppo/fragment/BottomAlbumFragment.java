/*
 * Shows the device's albums as a horizontal strip that starts with a "Create new album" row, and
 * moves the items checked in the host activity into a chosen album. The strip is rebuilt from
 * MediaData each time the fragment is unhidden or the excluded bucket changes; selectedBucket and
 * excludeBucketInfo decide which row is highlighted and which is left out. A move goes from
 * showMoveDialog through MoveDialogFragment to movePhotosTo. ShowMoveProgressBarAsyncTask then
 * calls MainActivity.movePhotoWithCache for each checked item off the UI thread while a progress
 * dialog counts them, and finally hands the target to refreshAlbumList. The host must be a
 * MainActivity, and setDelegate must be called before a move, because the dialog and the task both
 * read the delegate.
 */
package com.norrinia.poppo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.LocalUtil;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.MediaData;
import com.norrinia.poppo.R;
import com.norrinia.poppo.dialog.CustomProgressDialog;
import com.norrinia.poppo.lib.loader.ImageMediaStoreWorker;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.HorizontalView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BottomAlbumFragment extends BlurBaseFragment {
	private static final String TAG = "BottomAlbumFragment";
	public BottomAlbumFragment.BucketAdapter mBottomAlbumAdapter;
	public GridView mGridView;
	public HorizontalView mBottomAlbum;
	public ActionMode mActionMode;

	/**
	 * Host activity, used for the drawer layout, the fragment manager, photo moves and the confirm
	 * dialog.
	 */
	MainActivity mainActivity;
	/**
	 * Supplies the checked items, their count and the suggested album title for a move; it stays
	 * null until setDelegate is called, and neither the move dialog nor the move task checks it
	 * for null.
	 */
	MainActivity.DialogDelegate dialogDelegate;
	/**
	 * Bucket to highlight on the next rebuild; refreshAlbumList sets it after a move and onResume
	 * clears it.
	 */
	private BucketInfo selectedBucket;
	private Animation inAnimation, outAnimation;
	/**
	 * Bucket left out of the strip, matched by name and id; null shows every bucket.
	 */
	private BucketInfo excludeBucketInfo;
	/**
	 * Applied once in onCreateView; zero or less keeps the layout's own bottom padding.
	 */
	private int bottomPadding = 0;

	public BottomAlbumFragment() {

	}

	/**
	 * Values given to these constructors live only in instance fields, not in the fragment's
	 * arguments bundle.
	 */
	public BottomAlbumFragment(int padding){
		bottomPadding = padding;
	}

	public BottomAlbumFragment(BucketInfo bucketInfo) {
		excludeBucketInfo = bucketInfo;
	}
	
	public void setDelegate(MainActivity.DialogDelegate delegate) {
		dialogDelegate = delegate;
	}

	/**
	 * Only changes a view that already exists; before onCreateView the call does nothing and the
	 * value is not kept for later.
	 */
	public void setBottomPadding(int padding){
		if(getView() != null){
			getView().setPadding(getView().getPaddingLeft(), getView().getPaddingTop(), getView().getPaddingRight(), padding);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// The animations loaded in onCreateView replace the transaction's own; until they are
		// loaded, the base class decides.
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
		// Opens a Flurry session that onStop closes, so each started period of the fragment is one
		// session; a page view and an event named by TAG are logged at each start.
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a MainActivity.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);
		// Flurry
		FlurryAgent.onPageView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG, "[onCreateView]");
		View view = inflater.inflate(2130903119, container, false);
		// The adapter starts empty, so the strip shows only the "Create new album" row until
		// updateAlbumList fills it.
		mBottomAlbumAdapter = new BottomAlbumFragment.BucketAdapter(this, getActivity(), new ArrayList<BucketInfo>());
		mBottomAlbum = (HorizontalView) view.findViewById(R.id.bottom_album_scrollview);
		mBottomAlbum.setOnItemClickListener(new BucketItemClickListener(this));
		mBottomAlbum.setAdapter(mBottomAlbumAdapter);
		// Kept in fields so onCreateAnimation can return them for later show and hide transitions.
		inAnimation = AnimationUtils.loadAnimation(mainActivity, 2130968596);
		outAnimation = AnimationUtils.loadAnimation(mainActivity, 2130968594);

		if(bottomPadding > 0){
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
		}

		return view;
	}

	// entry point for the item click listener to update the selection
	static void selectItem(BottomAlbumFragment fragment, AdapterView parent, View thumbView, int position) {
		fragment.updateSelection(parent, thumbView, position);
	}

	private void updateSelection(AdapterView parent, View thumbView, int position) {
		// Only children currently attached to the parent are cleared before the tapped view alone
		// is marked; the buckets' own selected flags are not touched here.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			view.setSelected(false);
		}

		thumbView.setSelected(true);
	}

	@Override
	public void onResume() {
		LogU.i(TAG, "[onResume]");
		super.onResume();
		// With the target cleared, a rebuild highlights nothing until refreshAlbumList sets a new
		// one.
		selectedBucket = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		LogU.d(TAG, "[onHiddenChanged] hidden: " + hidden);
		super.onHiddenChanged(hidden);
		// Albums that changed while the fragment was hidden show up when it is shown again.
		if (!hidden) {
			updateAlbumList();
		}
	}

	@Override
	public void renderBlur() {
		// Skipped until the strip has been measured. The blurred area is a band as tall as the
		// strip at the bottom of the drawer layout: with a drawer 1920 px tall and a strip 300 px
		// tall, the rectangle runs from y 1620 to y 1920 across the strip's width.
		if (mBottomAlbum.getMeasuredWidth() > 0) {
			int drawerLayoutHeight = mainActivity.getDrawerLayout().getMeasuredHeight();
			int listViewHeight = mBottomAlbum.getMeasuredHeight();
			int listTop = drawerLayoutHeight - listViewHeight;

			LogU.d(TAG, "renderBG");
			mBlurViewTask.setScaleFactor(10.0f);
			BitmapDrawable blurredBackground = new BitmapDrawable(getResources(),
					mBlurViewTask.blurView(mainActivity.getDrawerLayout().findViewById(R.id.drawer_layout), new Rect(0, listTop, mBottomAlbum.getMeasuredWidth(), listTop + listViewHeight), 24));
			mBottomAlbum.setBackground(blurredBackground);
		}
	}

	// update album list
	final void updateAlbumList() {
		// This rebuilds the adapter list. It clears the selected flag on
		// every bucket and marks the one matching selectedBucket by name and path. It drops the
		// bucket matching excludeBucketInfo by name and id. A null list leaves the adapter
		// unchanged.
		LogU.d(TAG, "[setBottomAlbumList]");
		ArrayList<BucketInfo> albumList = MediaData.getBucketList();

		if (albumList == null)
			return;

		// excluding current bucket info
		int removeIndex = -1;
		for (int i = 0; i < albumList.size(); i++) {
			BucketInfo info = albumList.get(i);
			info.selected = false;
			// Because of the else, an excluded bucket is never marked selected.
			if (excludeBucketInfo != null && excludeBucketInfo.name.equals(info.name) && excludeBucketInfo.getId().equals(info.getId())) {
				removeIndex = i;
			} else if (selectedBucket != null && info.name.equals(selectedBucket.name) && info.path.equals(selectedBucket.path)) {
				info.selected = true;
			}
		}

		// Removal waits until after the loop so the indices it walks stay valid; only the last
		// matching index is kept, so at most one bucket is removed.
		if (removeIndex > -1) {
			albumList.remove(removeIndex);
		}

		mBottomAlbumAdapter.setAlbumInfoList(albumList);
	}

	public void refreshAlbumList(BucketInfo targetBucket) {
		selectedBucket = targetBucket;
		// The rebuild task is posted 500 ms later on the looper of the calling thread; the move
		// task calls this from onPostExecute, which runs on the UI thread.
		new Handler().postDelayed(new BottomAlbumUpdateTask(this), 500L);
	}

	public void resetExcludeBucketInfo(BucketInfo excludeBucketInfo) {
		// Rebuilds at once; passing null makes every bucket show.
		this.excludeBucketInfo = excludeBucketInfo;
		updateAlbumList();
	}

	public void showMoveDialog(final int mode) {
		final FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
		final Fragment prev = mainActivity.getSupportFragmentManager().findFragmentByTag("dialog");
		// Any fragment already tagged "dialog" is removed in the same transaction, so only one
		// such dialog shows at a time, and the back-stack entry lets Back dismiss the new one.
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// A mode above zero and a mode of zero or less give the dialog different titles (see
		// MoveDialogFragment.onCreateView).
		DialogFragment dialog = new BottomAlbumFragment.MoveDialogFragment(this, mode);
		dialog.show(ft, "dialog");
	}

	// entry point for the move dialog to start moving photos
	static void movePhotosTo(BottomAlbumFragment fragment, BucketInfo targetBucket) {
		fragment.startMovePhotos(targetBucket);
	}

	/* -- start : private methods for move photos operation -- */
	private void startMovePhotos(BucketInfo targetBucket) {
		// The progress dialog is built here but show is not called here; the task's delayed
		// progressUpdater is posted for 500 ms after the task starts, and onPostExecute cancels it
		// and dismisses the dialog.
		CustomProgressDialog dialog = new CustomProgressDialog(mainActivity);
		dialog.setTitle(getResources().getString(2131230811));
		dialog.progressBar.setProgress(0);
		dialog.progressBar.setSecondaryProgress(0);
		new BottomAlbumFragment.ShowMoveProgressBarAsyncTask(this, dialog, targetBucket).execute();
		// execute runs onPreExecute synchronously and then returns, so the layout is set after the
		// bar's maximum is known but before the delayed updater runs.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		dialog.mCancelBtn.setOnClickListener(new ProgressDialogDismissListener(this, dialog));
	}


	/**
	 * Row 0 is a placeholder for creating a new album, and row n shows bucketList entry n-1: three
	 * buckets give four rows, and position 2 is bucketList index 1.
	 */
	public static class BucketAdapter extends ArrayAdapter {
		final BottomAlbumFragment fragment;
		ArrayList bucketList;
		BucketInfo selectedInfo;
		private LayoutInflater inflater;
		ImageMediaStoreWorker imageWorker = null;

		public BucketAdapter(BottomAlbumFragment fragment, Context context, ArrayList albumList) {
			super(context, 2130903070, albumList);
			this.fragment = fragment;
			this.bucketList = albumList;
			this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageWorker = new ImageMediaStoreWorker(context, 3);
		}

		public void setAlbumInfoList(ArrayList albumList) {
			LogU.d(TAG, (new StringBuilder()).append("list.size: ").append(albumList.size()).toString());
			bucketList = albumList;
			notifyDataSetChanged();
		}

		/**
		 * getCount and getItem read bucketList, so the list held by the ArrayAdapter base from the
		 * constructor is not used for rows; a null or empty list still gives the placeholder row.
		 */
		public int getCount() {
			if (bucketList == null || bucketList.size() == 0)
				return 1;
			else
				return bucketList.size() + 1;
		}

		public BucketInfo getItem(int position) {
			if (position > 0) {
				return (BucketInfo) bucketList.get(position - 1);
			} else {
				// For new album
				BucketInfo newBucketInfo = new BucketInfo();
				newBucketInfo.setId("");
				newBucketInfo.name = "Create new album";
				return newBucketInfo;
			}
		}

		/**
		 * Walks the list in order and returns the first bucket that matches either by id or by a
		 * non-null path equal ignoring case; returns null when none matches.
		 */
		public BucketInfo existBucketInfo(BucketInfo newBucketInfo) {
			for (int i = 0; i < bucketList.size(); i++) {
				BucketInfo bucket = (BucketInfo) bucketList.get(i);
				if (bucket.getId().equals(newBucketInfo.getId()))
					return bucket;
				else if (bucket.path != null && bucket.path.equalsIgnoreCase(newBucketInfo.path))
					return bucket;
			}

			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		// The "Create new album" row and the album rows have their own layouts, so a recycled view
		// only comes back to a row of its own kind.
		public int getViewTypeCount() {
			return 2;
		}

		public int getItemViewType(int position) {
			return position == 0 ? 0 : 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			android.view.View view = convertView;
			BucketViewHolder viewHolder;
			// Holder fields are looked up once, when a view is first inflated, and are read back
			// from the tag when the view is recycled.
			if (view == null) {
				viewHolder = new BucketViewHolder(this);
				if (position == 0)
					view = inflater.inflate(2130903069, null);
				else
					view = inflater.inflate(2130903070, null);
				viewHolder.thumbnailView = (ImageView) view.findViewById(2131492973);
				viewHolder.countView = (TextView) view.findViewById(2131492974);
				view.setTag(viewHolder);
			} else {
				viewHolder = (BucketViewHolder) view.getTag();
			}

			// Row 0 is left as inflated. For a bucket row the thumbnail comes from the bucket's
			// first media item, and an empty bucket loads none.
			if (position > 0) {
				viewHolder.thumbnailView.setId(position);
				if (getItem(position).list.size() > 0)
					loadThumbnail(viewHolder.thumbnailView, (MediaInfo) getItem(position).list.get(0));
				viewHolder.countView.setText(getItem(position).name);
				viewHolder.bucketName = getItem(position).getId();
				if (getItem(position).selected)
					view.setSelected(true);
			}
			return view;
		}

		private void loadThumbnail(ImageView imageView, MediaInfo mediaInfo) {
			imageWorker.loadImage(mediaInfo.id, mediaInfo.ori, mediaInfo.mediaType, imageView);
		}
	}

	/**
	 * Asks for the album title before a move; it keeps the owning BottomAlbumFragment so it can
	 * read that fragment's delegate.
	 */
	public static class MoveDialogFragment extends DialogFragment {

		View rootView;
		View hintView;
		EditText titleEdit;
		int mode;
		final BottomAlbumFragment albumFragment;

		MoveDialogFragment(BottomAlbumFragment fragment, int moveMode) {
			albumFragment = fragment;
			mode = moveMode;
		}

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// A window feature must be requested before the dialog's content is set, and
			// DialogFragment sets the content after onCreateDialog returns, so the request here is
			// in time.
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			// request a window without the title
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
			return dialog;
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(2130903113, container, false);
			TextView title = (TextView) rootView.findViewById(2131492930);
			final View hintView = rootView.findViewById(2131493019);
			titleEdit = (EditText) rootView.findViewById(2131492974);
			// The name field starts with the delegate's suggested title, so dialogDelegate must be
			// set before this dialog is shown.
			titleEdit.setText(albumFragment.dialogDelegate.getRecommendedAlbumTitle());
			titleEdit.setOnFocusChangeListener(new MoveDialogFocusListener(this));

			// A mode above zero uses the first title; any other mode uses the second title, shows
			// the hint and focuses the name field.
			if (mode > 0) {
				title.setText(2131230806);
			} else {
				title.setText(2131230807);
				hintView.setVisibility(View.VISIBLE);
				titleEdit.requestFocus();
			}

			rootView.findViewById(2131492989).setOnClickListener(new MoveDialogDismissListener(this));
			rootView.findViewById(2131492988).setOnClickListener(new MoveDialogConfirmListener(this));

			return rootView;
		}

		public void onDestroy() {
			super.onDestroy();
		}
	}

	/**
	 * Moves the checked items on a background thread, reports progress on the UI thread, then
	 * shows a summary, ends the action and refreshes the album strip.
	 */
	public static class ShowMoveProgressBarAsyncTask extends AsyncTask<Void, Integer, Void> {

		final BottomAlbumFragment fragment;
		Handler handler;
		CustomProgressDialog progressDialog;
		BucketInfo targetBucket;
		/**
		 * processedCount counts every checked item and movedCount only the moved ones: if five are
		 * checked and two already sit in the target folder, processed is 5, moved is 3, and the
		 * bar stops at 3 of 5.
		 */
		int movedCount, totalCount, processedCount = 0;

		Runnable progressUpdater = new ProgressDialogShowTask(this);

		public ShowMoveProgressBarAsyncTask(BottomAlbumFragment fragment, CustomProgressDialog progressDialog, BucketInfo targetBucket) {
			this.fragment = fragment;
			this.progressDialog = progressDialog;
			this.targetBucket = targetBucket;
			// Created on the constructing thread, the UI thread when started from startMovePhotos,
			// so progressUpdater runs there.
			handler = new Handler();
		}

		protected void onPreExecute() {
			movedCount = 0;
			// The bar's maximum is the delegate's checked count, read on the UI thread before the
			// background work begins.
			totalCount = fragment.dialogDelegate.getCheckedItemCount();
			progressDialog.progressBar.setMax(totalCount);

			progressDialog.setMessage((new StringBuilder()).append("(0/").append(totalCount).append(")").toString());
			// start progress after 0.5 sec
			handler.postDelayed(progressUpdater, 500);
		}

		protected Void doInBackground(Void params[]) {

			SparseBooleanArray checkedItemPositions = fragment.dialogDelegate.getCheckedItemPositions();
			MediaInfo mediaInfo = null;

			for (int i = 0; i < checkedItemPositions.size(); i++) {
				// Only entries whose value is true are checked items; false entries are skipped
				// and not counted.
				if (checkedItemPositions.valueAt(i)) {
					processedCount++;
					mediaInfo = fragment.dialogDelegate.getItemAtPosition(checkedItemPositions.keyAt(i));
					BucketInfo parentBucket = MediaData.getBucket(mediaInfo.bucket_id);
					// The parent folder is the path up to the last slash, so /sdcard/DCIM/a.jpg
					// gives /sdcard/DCIM; an item already in the target's folder is not moved.
					String parentPath = mediaInfo.path.substring(0, mediaInfo.path.lastIndexOf("/"));
					if (!parentPath.equals(targetBucket.path)) {
						fragment.mainActivity.movePhotoWithCache(targetBucket, mediaInfo);
						// delete the source album once its last photo has been moved
						if (parentBucket != null && (parentBucket.list == null || parentBucket.list.size() <= 1))
							LocalUtil.deleteAlbumWithLockScreen(fragment.mainActivity, parentBucket);
						movedCount += 1;
						publishProgress(new Integer[] { Integer.valueOf(movedCount) });
					}
				}
			}

			// A delegate that implements the extended interface is told that the moves are done,
			// still on the background thread.
			if (fragment.dialogDelegate instanceof MainActivity.DialogDelegateEx)
				((MainActivity.DialogDelegateEx) fragment.dialogDelegate).onMove();
			return null;
		}

		protected void onProgressUpdate(Integer updates[]) {
			progressDialog.setMessage((new StringBuilder()).append("(").append(updates[0]).append("/").append(totalCount).append(")").toString());
			progressDialog.progressBar.setProgress(updates[0].intValue());
		}

		protected void onPostExecute(Void result) {
			// Cancels any pending progressUpdater so it cannot run after the dialog is dismissed.
			handler.removeCallbacks(progressUpdater);
			progressDialog.dismiss();

			String format = fragment.getResources().getString(2131230810);
			// The summary uses processedCount, so it also counts checked items that were already
			// in the target album.
			String message = String.format(format, new Object[] { Integer.valueOf(processedCount), targetBucket.name });
			fragment.mainActivity.showConfirmDialog(message);

			fragment.dialogDelegate.onFinishAction();
			// Marks the target album as the one to highlight in the delayed rebuild.
			fragment.refreshAlbumList(targetBucket);
		}

	}
}
