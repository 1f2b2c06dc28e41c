package com.norrinia.poppo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.util.SysUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter over BucketInfo items. Each item id is its position, so ids shift whenever the list is
 * replaced.
 */
public class PhotoTabAlbumFragment$BucketAdapter extends BaseAdapter {
	final PhotoTabAlbumFragment albumFragment;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList albumInfoList;

	public PhotoTabAlbumFragment$BucketAdapter(final PhotoTabAlbumFragment albumFragment, Context c, ArrayList albumInfoList) {
		this.albumFragment = albumFragment;
		this.context = c;
		this.albumInfoList = albumInfoList;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list by reference. Changing that list later needs another
	 * notifyDataSetChanged.
	 */
	public void setAlbumInfoList(ArrayList albumInfoList) {
		this.albumInfoList = albumInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty list shows an empty grid.
		return albumInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemViewHolder albumItemViewHolder;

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

		// An empty bucket shows the current date and loads no thumbnail.
		Date date = new Date();
		if (((BucketInfo)albumInfoList.get(position)).list.size() > 0) {
			// The date and thumbnail come from the bucket's first item. lastModified returns 0 for
			// a missing file, which shows the epoch date.
			MediaInfo file = (MediaInfo) ((BucketInfo)albumInfoList.get(position)).list.get(0);
			File mediaFile = new File(file.path);
			date = new Date(mediaFile.lastModified());
			albumFragment.mActivity.mSwapImageFetcher.loadImage(file, albumItemViewHolder.thumbnail);
		}
		// Always the US English long form, whatever the device locale.
		String lastDate = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(date);

		albumItemViewHolder.dateView.setText(lastDate);

		// Views are recycled, so the icon is hidden first. Only camera folders turn it on.
		albumItemViewHolder.videoIcon.setVisibility(View.GONE);
		if (SysUtil.isSystemCameraFolder(((BucketInfo)albumInfoList.get(position)).path)) {
			albumItemViewHolder.videoIcon.setVisibility(View.VISIBLE);
		}

		albumItemViewHolder.nameView.setText(((BucketInfo)albumInfoList.get(position)).name);
		albumItemViewHolder.countView.setText("" + ((BucketInfo)albumInfoList.get(position)).list.size());
		albumItemViewHolder.position = position;
		return convertView;
	}
}
