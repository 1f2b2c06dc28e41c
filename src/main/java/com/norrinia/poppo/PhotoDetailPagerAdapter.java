/*
 * Supplies a ViewPager with one full-size, zoomable PhotoView page per MediaInfo in a list held by
 * reference. instantiateItem inflates each page, wires tap, drag-scale and video-play listeners
 * that call back into this adapter, and asks ImageLoader for the image, passing any bitmap already
 * in the shared memory cache. setPrimaryItem tracks the visible page and reports changes.
 * getItemPosition finds a page's item by its content_id, so the pager can move or drop pages after
 * removeItem or setData.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.photoview.PhotoView;
import com.norrinia.poppo.lib.view.photoview.PhotoViewAttacher;
import com.norrinia.poppo.loader.ImageLoader;

import java.util.List;

public class PhotoDetailPagerAdapter extends PagerAdapter 
{
	private static final String TAG = "PhotoDetailPagerAdapter";

	/**
	 * Callbacks from the detail pages to their host.
	 */
	public interface DetailViewDelegate 
	{
		public void hideActionBar();

		public void handleTapAction();

		void moveToTrash(int position);
	}

	protected final Context mContext;

	// datasource
	protected List mResources;

	/**
	 * Starts at -1 so the first setPrimaryItem, whatever valid position it gets, always reports a
	 * change.
	 */
	protected int mCurrentPosition = -1;

	// image loader
	protected ImageLoader mImageLoader;

	DetailViewDelegate detailDelegate;

	protected OnItemChangeListener mOnItemChangeListener;
	
	LayoutInflater inflater = null;
	PhotoView photoView;
	View dragView;
	
	String bucketId;

	PhotoViewAttacher photoViewAttacher = null;
	
	public interface OnItemChangeListener 
	{
		public void onItemChange(int currentPosition);
	}

	/**
	 * MainActivity.cacheManager must be set before construction; the loader and inflater are
	 * created once per adapter.
	 */
	public PhotoDetailPagerAdapter(Context context, List resources, DetailViewDelegate delegate) {

		mResources = resources;
		
		mContext = context;

		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(mContext, MainActivity.cacheManager.getBitmapCache());
		}

		this.detailDelegate = delegate;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (mResources != null) ? mResources.size() : 0;
	}

	@Override
	public void startUpdate(ViewGroup container) 
	{
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view.equals(object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) 
	{

	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{

	}

	@Override
	public Parcelable saveState() 
	{
		return null;
	}

	public int getCurrentPosition() 
	{
		return mCurrentPosition;
	}

	public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) 
	{
		mOnItemChangeListener = onItemChangeListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{

		container.removeView((View)object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) 
	{
		// Each time a page becomes primary, its photo and drag views replace the previous ones in
		// the shared fields and get a new drag listener.
		View view = (View)object;
		
		if (object != null) {
			photoView = (PhotoView)view.findViewById(R.id.photoview);
			dragView = view.findViewById(R.id.draglayout);
			dragView.setOnDragListener(new PhotoDragListener(this));
		}
		
		super.setPrimaryItem(container, position, object);

		if (mCurrentPosition != position) 
		{
			mCurrentPosition = position;

			if (mOnItemChangeListener != null) 
			{
				mOnItemChangeListener.onItemChange(mCurrentPosition);
			}
		}
	}

	@Override
	public float getPageWidth(int position) 
	{
		return 1f;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		LogU.e(TAG, "[instantiateItem] position: " + position);
		
		// Inflated without a parent. addView then sets MATCH_PARENT for both width and
		// height.
		View itemView = inflater.inflate(R.layout.item_photo, null);
		MediaInfo info = (MediaInfo)mResources.get(position);
		
		PhotoView imageView = (PhotoView)itemView.findViewById(R.id.photoview);

		// Video items get a foreground overlay and a click listener handled by
		// VideoPlayClickListener.
		if (info.isVideo() || Util.isVideo(info)) {
			imageView.setForegroundVisible(true);
			imageView.setDrawableClickListener(new VideoPlayClickListener(this, info));
		}

		imageView.setOnViewTapListener(new PhotoTapListener(this));
		// getItemPosition later reads content_id to map this page back to its item.
		imageView.content_id = info.id;
		imageView.isThumbnail = true;
		imageView.setAutoRecycle(false);		imageView.setScale(1f);
		itemView.setTag("PhotoView:" + position);
		imageView.setExtendedActionListener(new PhotoDragScaleListener(this, imageView));

		mImageLoader.loadImage(info.id, 
								info.ori, 
								info.mediaType, 
								info.path, 
								MainActivity.cacheManager.getBitmapCache().getBitmapFromMemCache(String.valueOf(info.id)),
								imageView);

		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return itemView;
	}

	/**
	 * Removes the item from the caller's own list; notifyDataSetChanged then makes the pager call
	 * getItemPosition for each live page.
	 */
	public void removeItem(int position) 
	{
		mResources.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) 
	{
		LogU.d(TAG, "[getItemPosition] object: " + object);

		// Example: removing index 2 from five items makes the page for old item 3 report 2. The
		// removed item's page finds no matching id and returns POSITION_NONE, so the pager
		// destroys it.
		PhotoView bitmapView = (PhotoView) ((View)object).findViewById(R.id.photoview);

		for (int i = 0; i < mResources.size(); i++) {
			MediaInfo media = (MediaInfo)mResources.get(i);
			if (media.id == bitmapView.content_id) {
				LogU.d(TAG, "return : " + i);
				return i;
			}
		}

		return POSITION_NONE;
	}

	public MediaInfo getItem(int position) 
	{
		LogU.d(TAG, "[getItem] position: " + position);
		// Returns null past the end of the list instead of throwing.
		return (position < mResources.size()) ? (MediaInfo)mResources.get(position) : null;
	}

	public void setData(List list) 
	{
		setData(list, "");
	}

	/**
	 * Swaps in the new list by reference and records its bucket id; the one-argument overload
	 * stores an empty string.
	 */
	public void setData(List list, String bucketId) 
	{
		this.bucketId = bucketId;
		
		mResources = list;
		notifyDataSetChanged();
	}
	
	public String getBucketId()
	{
		return bucketId;
	}
}
