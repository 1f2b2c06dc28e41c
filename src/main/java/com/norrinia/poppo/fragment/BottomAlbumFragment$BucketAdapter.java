package com.norrinia.poppo.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.lib.loader.ImageMediaStoreWorker;

import java.util.ArrayList;

/**
 * Position 0 is always a "Create new album" entry, and position n maps to bucketList[n - 1]. An
 * empty or null list therefore still gives a count of 1.
 */
public class BottomAlbumFragment$BucketAdapter extends ArrayAdapter {
	final BottomAlbumFragment fragment;
	ArrayList bucketList;
	BucketInfo selectedInfo;
	private LayoutInflater inflater;
	ImageMediaStoreWorker imageWorker = null;

	public BottomAlbumFragment$BucketAdapter(BottomAlbumFragment fragment, Context pCtx, ArrayList pAlbumLis) {
		// setAlbumInfoList replaces only bucketList, which is why getCount and getItem read
		// bucketList rather than the list kept by ArrayAdapter.
		super(pCtx, 2130903070, pAlbumLis);
		this.fragment = fragment;
		this.bucketList = pAlbumLis;
		this.inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
		imageWorker = new ImageMediaStoreWorker(pCtx, 3);
	}

	public void setAlbumInfoList(ArrayList lis) {
		LogU.d("BottomAlbumFragment", (new StringBuilder()).append("list.size: ").append(lis.size()).toString());
		bucketList = lis;
		notifyDataSetChanged();
	}

	public int getCount() {
		if (bucketList == null || bucketList.size() == 0)
			return 1;
		else
			return bucketList.size() + 1;
	}

	public BucketInfo getItem(int position) {
		if (position > 0) {
			BucketInfo bucketinfo = (BucketInfo) bucketList.get(position - 1);
			return bucketinfo;
		} else {
			// For new album
			BucketInfo newBucketInfo = new BucketInfo();
			// A new placeholder is built on every call, so changes made to the returned object are
			// not kept.
			newBucketInfo.setId("");
			newBucketInfo.name = "Create new album";
			return newBucketInfo;
		}
	}

	/**
	 * Returns the first bucket whose id matches, or whose path matches ignoring case, and null if
	 * none does. bucketList must not be null.
	 */
	public BucketInfo existBucketInfo(BucketInfo newBucketInfo) {
		for (int i = 0; i < bucketList.size(); i++) {
			BucketInfo bi = (BucketInfo) bucketList.get(i);
			if (bi.getId().equals(newBucketInfo.getId()))
				return bi;
			else if (bi.path != null && bi.path.equalsIgnoreCase(newBucketInfo.path))
				return bi;
		}

		return null;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		android.view.View view = convertView;
		BucketViewHolder viewHolder;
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

		if (position > 0) {
			viewHolder.thumbnailView.setId(position);
			// Buckets with an empty media list get no thumbnail load. The thumbnail always comes
			// from the first media item.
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
