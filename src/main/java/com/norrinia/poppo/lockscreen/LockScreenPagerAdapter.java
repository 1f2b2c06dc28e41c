/*
 * Makes one ImageView page per photo when the ViewPager asks for it, and removes it again in
 * destroyItem. The page object is the view itself, so isViewFromObject only compares identity.
 * Each photo is decoded afresh when its page is created, on the thread that calls instantiateItem.
 */
package com.norrinia.poppo.lockscreen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.lib.loader.BitmapResizer;
import com.norrinia.poppo.R;

import java.util.ArrayList;

/**
 * One page per photo, decoded at about screen size and turned by its stored orientation.
 */
class LockScreenPagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final ArrayList mPhotos;

	LockScreenPagerAdapter(Context context, ArrayList photos) {
		mContext = context;
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MediaInfo mediaInfo = (MediaInfo) mPhotos.get(position);
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(
				R.layout.lock_screen_photo_item, container, false);
		// No bitmap cache is passed; the bitmap is sampled towards the screen size and then turned
		// by the photo's ori value.
		imageView.setImageBitmap(BitmapHelper.rotateBitmap(BitmapResizer.decodeSampledBitmapFromFile(
				mediaInfo.path, metrics.widthPixels, metrics.heightPixels, null), mediaInfo.ori));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
