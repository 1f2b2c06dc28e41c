/*
 * Shows the media of one album bucket in a grid whose parallax header holds an image of one item,
 * the bucket name, a last date and image and video counts. Tapping a cell while nothing is checked
 * pushes a detail pager onto the child back stack; when that stack empties again, the parent pager
 * fragment's action bar and the system UI tint are restored. Long-press selection runs through a
 * contextual action mode that shows a count, reveals delete and share, locks paging in the parent
 * view pager and shows a bottom fragment with extra grid padding. Reloads go out through the
 * DataSetHandler and return through onDataSetChanged, which swaps the adapter's list only for the
 * same bucket id.
 */
package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.fragment.AbsFragment;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.poppo.loader.ImageLoader;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.view.ParallaxHeaderGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as delegate for the main activity's dialogs, the detail pager and the album fragment, so
 * all of them call back into this one instance and read the grid's checked state through it.
 */
public class PhotoTabAlbumContentFragment extends AbsFragment 
implements FragmentManager.OnBackStackChangedListener,
MainActivity.DialogDelegate, 
PhotoDetailPagertFragment.DetailPagerDelegate, 
PhotoTabAlbumFragment.AlbumContentDelegate {

	private static final String TAG = "PhotoTabAlbumContentFragment";

	public ParallaxHeaderGridView mGridView;

	/**
	 * Current bucket; onDataSetChanged replaces it with a newer object that has the same id.
	 */
	BucketInfo bucketInfo;
	PhotoTabAlbumContentFragment.SimpleHeaderAdapter mediaAdapter;
	/**
	 * Captured once at construction and never updated, so later data is accepted only for this
	 * bucket.
	 */
	String bucketId;

	View titleView;
	TextView nameText;
	TextView dateText;
	TextView imageCountText;
	TextView videoCountText;

	int position = 0;
	ActionMode actionMode = null;
	/**
	 * True from onPrepareActionMode until onDestroyActionMode.
	 */
	public boolean isInEditMode;
	/**
	 * Read from the grid in onCreateView before any edit padding is applied, so hiding the bottom
	 * fragment can restore it.
	 */
	int originalBottomPadding;
	int editBottomPadding;

	View headerView;
	ImageView headerImage;
	int headerHeight;

	/**
	 * Saved under "Alpha"; after a restore without that key it is -1, which refreshActionBarAlpha
	 * skips.
	 */
	int actionBarAlpha = 0;
	DataSetHandler dataSetHandler;
	MainActivity mainActivity;

	public PhotoTabAlbumContentFragment() {
	}

	/**
	 * Only this constructor sets dataSetHandler, bucketInfo and bucketId, which onCreateView, the
	 * action mode and reloads dereference.
	 */
	public PhotoTabAlbumContentFragment(DataSetHandler dataSetHandler, BucketInfo bucketInfo, int position) {
		super();
		LogU.d(TAG, "[PhotoTabAlbumContentFragment]");
		this.dataSetHandler = dataSetHandler; 
		this.bucketInfo = bucketInfo;
		bucketId = bucketInfo.getId();
		this.position = position;
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setUseHttps(true);
		// Opens an analytics session for the hosting activity; onStop closes it with the same
		// activity.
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
		// Lets onBackStackChanged see the detail pager being popped; onDestroy removes the
		// listener.
		this.getChildFragmentManager().addOnBackStackChangedListener(this);

		if (savedInstanceState != null)
			actionBarAlpha = savedInstanceState.getInt("Alpha", -1);
		FlurryAgent.onPageView();
	}

	@Override
	public void onBackStackChanged() {
		Log.d(TAG, "[onBackStackChanged] "+getChildFragmentManager().getBackStackEntryCount());
		// A count of zero means the detail pager was popped, so the grid's look returns: tint off,
		// the parent's action bar alpha restored and focus back on the parent's view. The casts
		// require the parent to be a PhotoTabAlbumContentPagerFragment.
		if(getChildFragmentManager().getBackStackEntryCount()==0) {
			mainActivity.setSystemUITint(false);
			((PhotoTabAlbumContentPagerFragment)getParentFragment()).resetActionBar(actionBarAlpha);
			((PhotoTabAlbumContentPagerFragment)getParentFragment()).getView().requestFocus();
		}

	}

	@SuppressLint("CutPasteId")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		LogU.d(TAG, "[onCreateView]");
		View rootView = inflater.inflate(R.layout.fragment_gallery_main_detail, container, false);

		mGridView = (ParallaxHeaderGridView) rootView.findViewById(R.id.grid);

		/*
		 * Multiple selection
		 */
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		mGridView.setMultiChoiceModeListener(new PhotoTabAlbumContentFragment.MultiChoiceModeListener(this));
		
		/*
		 * Header(Map)
		 */
		if(headerView==null) {
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_placeholder, mGridView, false);
			mGridView.addHeaderView(headerView, null, false);
		
			headerImage = (ImageView)headerView.findViewById(R.id.image); 
			// Cleared so loadHeaderImage, which loads only while the drawable is null, fetches an
			// image for this new header.
			headerImage.setImageDrawable(null);
		}
		/*
		 * Header(Info)
		 */
		titleView = rootView.findViewById(android.R.id.title);

		// These fields must be set before the adapter is built below, because its constructor
		// calls refreshHeader, which writes into them.
		nameText = (TextView)headerView.findViewById(R.id.nameText);
		dateText = (TextView)headerView.findViewById(R.id.dateText);
		imageCountText = (TextView)headerView.findViewById(R.id.imageCountText);
		videoCountText = (TextView)headerView.findViewById(R.id.videoCountText);
		
		assert headerView.getLayoutParams() != null;
		headerHeight = headerView.getLayoutParams().height;

		// The adapter holds bucketInfo.list itself, so adapter edits change the bucket's list too.
		mediaAdapter = new PhotoTabAlbumContentFragment.SimpleHeaderAdapter(this, getActivity(), bucketInfo.list);
		mGridView.setAdapter(mediaAdapter);
		mGridView.setParallaxView(headerView, headerImage);
		mGridView.setViewsBounds(rootView, 2f);
		mGridView.setClickable(true);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogU.d(TAG, "[onItemClick]");

				// Opens the detail pager only when nothing is checked.
				if(mGridView.getCheckedItemCount()==0) {
					mainActivity.setSystemUITint(true);
					FragmentManager fragmentManager = getChildFragmentManager();
					PhotoDetailPagertFragment fragment = PhotoDetailPagertFragment.newInstance(PhotoTabAlbumContentFragment.this, position);
					// Applies any queued child transaction first so this replace is queued onto a
					// settled back stack.
					fragmentManager.executePendingTransactions();
					// The back stack entry makes getBackStackEntryCount above zero, which onResume
					// and onDataSetChanged use to find the pager in R.id.container.
					fragmentManager.beginTransaction()
					.replace(R.id.container, fragment)
					.addToBackStack(null)
					.commit();
				}

			}
		});

		mGridView.setOnHeaderScrollChangedListener(new AlbumHeaderScrollListener(this));

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});

		
		originalBottomPadding = mGridView.getPaddingBottom();
		// Uses mainActivity, which onAttach sets before onCreateView runs.
		editBottomPadding = (int) mainActivity.getResources().getDimension(R.dimen.bottom_fragment_height);

		return rootView;
	}

	@Override
	public void onResume() {
		LogU.d(TAG, "[onResume]");
		super.onResume();
		LogU.d(TAG, "getChildFragmentManager().getBackStackEntryCount(): "+getChildFragmentManager().getBackStackEntryCount());
		// Only the page the parent marks current acts; with the pager on the stack it re-points
		// the pager's delegate at this instance, otherwise it restores the grid's action bar and
		// tint.
		if (((PhotoTabAlbumContentPagerFragment)getParentFragment()).isCurrent(PhotoTabAlbumContentFragment.this)) {
			if(getChildFragmentManager().getBackStackEntryCount()>0) {
				((PhotoDetailPagertFragment)getChildFragmentManager().findFragmentById(R.id.container)).setDetailPagerDelegate(this);
			} else {
				mainActivity.setSystemUITint(false);
				mainActivity.invalidateOptionsMenu();
				((PhotoTabAlbumContentPagerFragment)getParentFragment()).resetActionBar(actionBarAlpha);
				((PhotoTabAlbumContentPagerFragment)getParentFragment()).getView().requestFocus();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a MainActivity or this cast throws.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("Alpha", actionBarAlpha);
	}

	public GridView getGridView() {
		return mGridView;
	}

	public PhotoTabAlbumContentFragment.SimpleHeaderAdapter getMediaAdapter() {
		return mediaAdapter;
	}

	public View getSelectedView() {
		return mGridView.getSelectedView();
	}

	public View setSelectedItem(int position) {
		mGridView.setSelection(position);
		return mGridView.getSelectedView();
	}
	public int getActionBarAlpha() {
		return actionBarAlpha;
	}

	/*
	 * Set the Y translation of the specified view
	 */
	void setViewTranslationY(View view, float translationY) {
		if (view != null) {
			view.setTranslationY(translationY);
		}
	}

	public void refreshActionBarAlpha() {
		// -1 means no alpha was restored, so the helper's current alpha is left alone.
		if(actionBarAlpha != -1)
			mainActivity.getFadingActionBarHelper().setActionBarAlpha(actionBarAlpha);
	}

	/**
	 * The header belongs to the grid going away, so a view made again for this instance inflates
	 * and adds its own.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		headerView = null;
	}

	@Override
	public void onDestroy() {
		getChildFragmentManager().removeOnBackStackChangedListener(this);
		super.onDestroy();
	}

	@Override
	public String getTitle(int index) {
		// Index is zero-based, so index 2 of 10 items gives "3/10".
		return (index+1) + "/" + mediaAdapter.getCount();
	}

	@Override
	public View getView(int index) {
		// Converts a data index to a grid position, then subtracts the first visible position to
		// get a child index; with head position 8 and first visible 5 the child is at 3. An
		// off-screen index yields null and falls back to the first child.
		int childIndex = mGridView.positionToHeadPosition(index) - mGridView.getFirstVisiblePosition();
		View child = mGridView.getChildAt(childIndex);
		if(child==null) child = mGridView.getChildAt(0);
		return child;
	}

	@Override
	public void reloadData() {
		LogU.d(TAG, "[reloadData]");
		// The new data comes back later through onDataSetChanged.
		dataSetHandler.requestReloadData();
	}

	@Override
	public void scrollToPosition(int index) {
		mGridView.smoothScrollToPosition(mGridView.positionToHeadPosition(index));	
	}

	@Override
	public String getRecommendedAlbumTitle() {
		// Entries can hold false for unchecked positions, so each value is tested. The loop stops
		// at the first checked item with a non-empty locality; without one, item is the last
		// checked item visited. With A checked and no locality, and B checked in Paris, the result
		// is B's date title followed by _Paris. With nothing checked the result is empty.
		SparseBooleanArray checkedItems = mGridView.getCheckedItemPositions();
		String locality="";
		MediaInfo item = null;
		for(int i=0;i<checkedItems.size();i++) {
			if(checkedItems.valueAt(i)) {
				item = (MediaInfo)mGridView.getItemAtPosition(checkedItems.keyAt(i));
				if(item.addr != null && item.addr.getLocality() != null && !item.addr.getLocality().equals("")) {
					locality = item.addr.getLocality();
					break;
				}
			}
		}
		
		if(item!=null) {
			locality = LocalUtil.getDateTitle(new Date(item.dateAdded)) + (locality.equals("")?"":"_"+locality);
		} else
			locality = "";

		return locality;
	}

	@Override
	public SparseBooleanArray getCheckedItemPositions() {
		return mGridView.getCheckedItemPositions();
	}

	@Override
	public int getCheckedItemCount() {
		return mGridView.getCheckedItemCount();
	}

	@Override
	public MediaInfo getItemAtPosition(int position) {
		return (MediaInfo) mGridView.getItemAtPosition(position);
	}

	@Override
	public MediaInfo getCheckedItem() {
		// Returns the checked item with the lowest grid position, or null when none is checked.
		SparseBooleanArray checkedItems = mGridView.getCheckedItemPositions();
		MediaInfo item = null;
		for(int i=0;i<checkedItems.size();i++) {
			if(checkedItems.valueAt(i)) {
				item = (MediaInfo)mGridView.getItemAtPosition(checkedItems.keyAt(i));
				break;
			}
		}
		return item;
	}

	@Override
	public void onFinishAction() {
		LogU.d(TAG, "[onFinishAction]");
		// Finishing the mode runs onDestroyActionMode, which hides the bottom fragment and unlocks
		// paging, before the reload is asked for.
		if(actionMode != null)
			actionMode.finish();
		dataSetHandler.requestReloadData();
	}

	final void shareSelectedMedia() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,	"Here are some files.");
		shareIntent.setType("image/jpeg");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		SparseBooleanArray checkedItems = mGridView.getCheckedItemPositions();
		// Every checked item becomes a file URI in one ACTION_SEND_MULTIPLE intent.
		for(int i=0;i<checkedItems.size();i++) {
			if(checkedItems.valueAt(i)) {
				MediaInfo item = (MediaInfo)mGridView.getItemAtPosition(checkedItems.keyAt(i)); 
				uris.add(Uri.fromFile(new File(item.path)));
			}
		}
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(shareIntent);
	}

	public View getGridViewChildAt(int index) {
		return mGridView.getChildAt(index);
	}

	public BucketInfo getBucketInfo() {
		return bucketInfo;
	}

	@Override
	public void onDataSetChanged(BucketInfo bucketInfo) {
		LogU.d(TAG, "[onDataSetChanged]");
		LogU.d(TAG, "mBucketInfo: "+this.bucketInfo+" / bucketInfo: "+bucketInfo);
		// The same object is ignored; a new one is taken only when its id matches bucketId, and
		// its list also goes to the detail pager when that pager is on the stack.
		if(this.bucketInfo != bucketInfo) {
			if(bucketId.equals(bucketInfo.getId())) {
				LogU.d(TAG, "bucektInfo.id: "+bucketInfo.getId()+" / mBucketId: "+bucketId);
				this.bucketInfo = bucketInfo;
				mediaAdapter.setData(this.bucketInfo.list);
				LogU.d(TAG, "getChildFragmentManager().getBackStackEntryCount(): "+getChildFragmentManager().getBackStackEntryCount());
				if(getChildFragmentManager().getBackStackEntryCount()>0)
					((PhotoDetailPagertFragment)getChildFragmentManager().findFragmentById(R.id.container)).setData(this.bucketInfo.list);
			}
		}
	}

	public static class HeaderViewHolder {
		public ImageView img;

		final PhotoTabAlbumContentFragment fragment;

		public HeaderViewHolder(PhotoTabAlbumContentFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * The list calls onCreateActionMode, then onPrepareActionMode, then onItemCheckedStateChanged
	 * on each toggle, and onDestroyActionMode at the end.
	 */
	public static class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {

		TextView countText;
		int totalCount;
		Menu menu;

		final PhotoTabAlbumContentFragment fragment;

		public MultiChoiceModeListener(PhotoTabAlbumContentFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			fragment.actionMode = mode; // save to instance variable
			// Taken once when the mode starts, so the "n / total" label keeps that total.
			totalCount = fragment.mediaAdapter.getCount();
			mode.setCustomView(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.action_bar_album_detail, null));
			countText = (TextView) mode.getCustomView().findViewById(R.id.nameText);
			countText.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		
			int selectCount = fragment.mGridView.getCheckedItemCount();
			countText.setText(selectCount + " / " + totalCount);
			mode.getMenuInflater().inflate(R.menu.action_mode, menu);
			this.menu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Delete and share stay hidden until an item is checked, and paging is locked so a
			// swipe can't switch albums mid-selection.
			fragment.isInEditMode = true;
			this.menu.findItem(R.id.item_delete).setVisible(false);
			this.menu.findItem(R.id.item_share).setVisible(false);
			fragment.dataSetHandler.getViewPager().setPagingEnabled(false);
			if(fragment.mGridView.getCheckedItemCount()>0) setBottomFragmentVisible(true);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.item_delete:
				// The mode stays open; the dialog reports back through this fragment as
				// DialogDelegate, and onFinishAction ends the mode.
				fragment.mainActivity.showDeleteDialog(fragment);
				break;

			case R.id.item_share:
				fragment.shareSelectedMedia();
				// Sharing ends the mode at once, which clears the selection and hides the bottom
				// fragment.
				mode.finish();
				break;
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			menu.findItem(R.id.item_delete).setVisible(false);
			menu.findItem(R.id.item_share).setVisible(false);
			fragment.dataSetHandler.getViewPager().setPagingEnabled(true);
			setBottomFragmentVisible(false);
			fragment.isInEditMode = false;
		}

		/**
		 * Each branch checks the bottom fragment's state first, so repeated calls neither show it
		 * twice nor stack padding; the grid's padding switches between editBottomPadding and
		 * originalBottomPadding.
		 */
		final void setBottomFragmentVisible(boolean visible) {
			if(visible) {
				if(fragment.mainActivity.isBottomFragmentHidden()) {
					fragment.mainActivity.showBottomFragment(fragment);
					fragment.mGridView.setBottomPadding(fragment.editBottomPadding);
				}
			} else {
				if(!fragment.mainActivity.isBottomFragmentHidden()) {
					fragment.mainActivity.showBottomFragment(null, false);
					fragment.mGridView.setBottomPadding(fragment.originalBottomPadding);
				}
			}
		}

		@Override
		public void onItemCheckedStateChanged(final ActionMode mode, int index, long id,
				final boolean checked) {
			// For INVALID_POSITION the mode finishes 100 ms later, posted on countText rather than
			// inside this callback.
			if(index==AbsListView.INVALID_POSITION) {
				countText.postDelayed( new Runnable() {
					@Override
					public void run() {
						mode.finish();
					}
				}, 100L);
			} else {
				// The count already includes this toggle. Nothing is hidden here when it drops to
				// zero, since the modal list finishes the mode itself once no item is checked.
				int selectCount = fragment.mGridView.getCheckedItemCount();
				countText.setText(selectCount + " / " + totalCount);
				if(selectCount>0) {
					menu.findItem(R.id.item_delete).setVisible(true);
					menu.findItem(R.id.item_share).setVisible(true);
					setBottomFragmentVisible(true);
				}
			}
		}

	}

	/**
	 * Stored as the cell's tag so a recycled cell reuses its looked-up image view.
	 */
	public static class PhotoViewHolder {
		public RecyclingSquareFImageView img;
		final PhotoTabAlbumContentFragment fragment;

		protected PhotoViewHolder(PhotoTabAlbumContentFragment fragment) {
			this.fragment = fragment;
		}
	}

	/**
	 * Feeds the grid from the list it is given and fills the fragment's header from one item of
	 * that list.
	 */
	public static class SimpleHeaderAdapter extends BaseAdapter {
		MediaInfo currentItem;
		final PhotoTabAlbumContentFragment fragment;
		private LayoutInflater inflater = null;
		Context context = null;
		ImageLoader imageLoader;
		ArrayList items;

		public SimpleHeaderAdapter(PhotoTabAlbumContentFragment fragment, Context context, ArrayList data) {
			this.fragment = fragment;
			inflater = LayoutInflater.from(context);
			this.context = context;
			if (imageLoader == null)
				imageLoader = new ImageLoader(this.context);
			this.items = data;
		
			refreshHeader();
		}

		/**
		 * Removes from the shared list itself, not from a copy.
		 */
		public void removeItem(int index) {
			items.remove(index);
			notifyDataSetChanged();
		}
	
		/**
		 * Copies the new contents into the list held since construction, then picks a new header
		 * item and redraws the grid.
		 */
		public void setData(ArrayList items) {
			this.items.clear();
			this.items.addAll(items);
			this.refreshHeader();
			this.notifyDataSetChanged();
		}

		public void clearData() {
			this.items.clear();
		}
		private void refreshHeader() {
			// An empty list leaves currentItem and the header text as they were.
			if(items.size()>0) {
				// The header item is taken at the index LocalUtil.getRandom returns for the list
				// size.
				int random = LocalUtil.getRandom(items.size());
				currentItem = (MediaInfo)items.get(random);
			
				if(currentItem!=null) {
					String lastDate = MediaHelper.getLastDate(currentItem);
					fragment.nameText.setText(fragment.bucketInfo.name);
					fragment.dateText.setText(lastDate);
					// Called before imageCount and videoCount are read below.
					MediaHelper.countMediaTypeInBucket(fragment.bucketInfo);
					// A count of zero hides its label with GONE so it takes no space.
					if(fragment.bucketInfo.imageCount>0) {
						fragment.imageCountText.setVisibility(View.VISIBLE);
						fragment.imageCountText.setText(""+fragment.bucketInfo.imageCount);
					} else {
						fragment.imageCountText.setVisibility(View.GONE);
					}
					if(fragment.bucketInfo.videoCount>0) {
						fragment.videoCountText.setVisibility(View.VISIBLE);
						fragment.videoCountText.setText(""+fragment.bucketInfo.videoCount);
					} else {
						fragment.videoCountText.setVisibility(View.GONE);
					}
				}
			}
		}
		private void loadHeaderImage() {
			// Runs only while the header has no drawable, so after one load later binds fetch
			// nothing until onCreateView clears it.
			if(currentItem != null && fragment.headerImage.getDrawable()==null) {
				// Update detail thumbnail
				new AsyncTask<Void, Void, Void>() {
					private Drawable drawable;
					@Override
					protected Void doInBackground(Void... unused) {
						// The bitmap is fetched off the UI thread; if it is null the drawable
						// stays null and the header is set to no image.
						Bitmap bitmap = fragment.mainActivity.mSwapImageFetcher.getBitmap(currentItem);
						if(bitmap != null) {
							drawable = new BitmapDrawable(fragment.mainActivity.getResources(), bitmap);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread after the fetch.
						if(fragment.headerImage!=null) {
							fragment.headerImage.setImageDrawable(drawable);
						}
					}
				}.execute();
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoTabAlbumContentFragment.PhotoViewHolder holder;
			if(convertView == null) {
				holder = new PhotoTabAlbumContentFragment.PhotoViewHolder(fragment);
				convertView = inflater.inflate(R.layout.list_row_items_square_gallery, parent, false);
				holder.img = (RecyclingSquareFImageView)convertView.findViewById(R.id.img_squareList);
				convertView.setTag(holder);
			} else {
				holder = (PhotoTabAlbumContentFragment.PhotoViewHolder)convertView.getTag();
			}
		
			// header 사진이 비어있을때 삽입
			if(position==0)
				loadHeaderImage();
		
		
			MediaInfo item = (MediaInfo) getItem(position);
			// The overlay is set both ways because a recycled cell may carry the previous item's
			// state.
			if (item.isVideo() || Util.isVideo(item)) {
				holder.img.setForegroundVisible(true);
			} else {
				holder.img.setForegroundVisible(false);
			}
			// Loads the item's thumbnail into the reused image view through the activity's shared
			// fetcher.
			fragment.mainActivity.mSwapImageFetcher.loadImage(item, holder.img);
			return convertView;
		}
	}
}
