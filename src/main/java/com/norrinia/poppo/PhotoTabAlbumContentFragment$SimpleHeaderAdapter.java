package com.norrinia.poppo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;
import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;
import com.norrinia.poppo.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter over the bucket's media list. It also fills the info header from one item chosen by
 * LocalUtil.getRandom and loads that item's image on demand.
 */
public class PhotoTabAlbumContentFragment$SimpleHeaderAdapter extends BaseAdapter {
	MediaInfo currentItem;
	final PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment;
	private LayoutInflater inflater = null;
	Context context = null;
	ImageLoader imageLoader;
	/**
	 * This is the same list object that was passed in. removeItem and setData change it in place,
	 * so the caller's list changes too.
	 */
	ArrayList items;

	public PhotoTabAlbumContentFragment$SimpleHeaderAdapter(PhotoTabAlbumContentFragment PhotoTabAlbumContentFragment, Context context, ArrayList data) {
		this.PhotoTabAlbumContentFragment = PhotoTabAlbumContentFragment;
		inflater = LayoutInflater.from(context);
		this.context = context;
		if (imageLoader == null)
			imageLoader = new ImageLoader(this.context);
		this.items = data;
		
		// Runs before the adapter is set on the grid, so the fragment's header text views must
		// already be found.
		refreshHeader();
	}

	public void removeItem(int index) {
		items.remove(index);
		notifyDataSetChanged();
	}
	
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
		// With an empty list, currentItem and the header text stay as they were.
		if(items.size()>0) {
			int random = LocalUtil.getRandom(items.size());
			currentItem = (MediaInfo)items.get(random);
			
			if(currentItem!=null) {
				String lastDate = MediaHelper.getLastDate(currentItem);
				PhotoTabAlbumContentFragment.nameText.setText(PhotoTabAlbumContentFragment.bucketInfo.name);
				PhotoTabAlbumContentFragment.dateText.setText(lastDate);
				MediaHelper.countMediaTypeInBucket(PhotoTabAlbumContentFragment.bucketInfo);
				if(PhotoTabAlbumContentFragment.bucketInfo.imageCount>0) {
					PhotoTabAlbumContentFragment.imageCountText.setVisibility(View.VISIBLE);
					PhotoTabAlbumContentFragment.imageCountText.setText(""+PhotoTabAlbumContentFragment.bucketInfo.imageCount);
				} else {
					PhotoTabAlbumContentFragment.imageCountText.setVisibility(View.GONE);
				}
				if(PhotoTabAlbumContentFragment.bucketInfo.videoCount>0) {
					PhotoTabAlbumContentFragment.videoCountText.setVisibility(View.VISIBLE);
					PhotoTabAlbumContentFragment.videoCountText.setText(""+PhotoTabAlbumContentFragment.bucketInfo.videoCount);
				} else {
					PhotoTabAlbumContentFragment.videoCountText.setVisibility(View.GONE);
				}
			}
		}
	}
	private void loadHeaderImage() {
		// Loads only when an item was picked and the header has no drawable yet, so later binds of
		// position 0 do nothing.
		if(currentItem != null && PhotoTabAlbumContentFragment.headerImage.getDrawable()==null) {
			// Update detail thumbnail
			new AsyncTask<Void, Void, Void>() {
				private Drawable drawable;
				@Override
				protected Void doInBackground(Void... unused) {
					// Runs off the main thread. A null bitmap leaves the drawable null, so the
					// header stays empty and the next bind of position 0 tries again.
					Bitmap bitmap = PhotoTabAlbumContentFragment.mainActivity.mSwapImageFetcher.getBitmap(currentItem);
					if(bitmap != null) {
						drawable = new BitmapDrawable(PhotoTabAlbumContentFragment.mainActivity.getResources(), bitmap);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if(PhotoTabAlbumContentFragment.headerImage!=null) {
						PhotoTabAlbumContentFragment.headerImage.setImageDrawable(drawable);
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
		// Ids are positions, so they shift after removeItem or setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoTabAlbumContentFragment$PhotoViewHolder holder;
		if(convertView == null) {
			holder = new PhotoTabAlbumContentFragment$PhotoViewHolder(PhotoTabAlbumContentFragment);
			convertView = inflater.inflate(R.layout.list_row_items_square_gallery, parent, false);
			holder.img = (RecyclingSquareFImageView)convertView.findViewById(R.id.img_squareList);
			convertView.setTag(holder);
		} else {
			holder = (PhotoTabAlbumContentFragment$PhotoViewHolder)convertView.getTag();
		}
		
		// header 사진이 비어있을때 삽입
		if(position==0)
			loadHeaderImage();
		
		
		MediaInfo item = (MediaInfo) getItem(position);
		// Either check counts the item as a video, which shows the cell's foreground overlay.
		if (item.isVideo() || Util.isVideo(item)) {
			holder.img.setForegroundVisible(true);
		} else {
			holder.img.setForegroundVisible(false);
		}
		PhotoTabAlbumContentFragment.mainActivity.mSwapImageFetcher.loadImage(item, holder.img);
		return convertView;
	}
}
