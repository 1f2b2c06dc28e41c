/*
 * Shows the photos of the chosen album over the keyguard, thanks to FLAG_SHOW_WHEN_LOCKED.
 * onCreate fills the pager, hooks up the unlock bar and reads the interval. onResume posts
 * SlideRunnable, and each run advances the pager and posts it again, which makes a chain. onPause
 * removes the pending post, which stops the chain.
 */
package com.norrinia.poppo.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

import java.util.ArrayList;

/**
 * Shows the photos of the lock-screen album one after another, one every sliding interval, until
 * the unlock bar is slid to its end.
 */
public class LockScreenActivity extends Activity {
	ViewPager mViewPager;
	private final Handler mHandler = new Handler();
	private final Runnable mSlideRunnable = new SlideRunnable(this);
	private long mInterval;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_lock_screen);

		mViewPager = (ViewPager) findViewById(R.id.screen_view_pager);
		mViewPager.setAdapter(new LockScreenPagerAdapter(this, getAlbumPhotos()));
		((SeekBar) findViewById(R.id.slide_unlock_bar))
				.setOnSeekBarChangeListener(new UnlockBarListener(this));
		// The setting is in seconds: 5 gives 5000 ms. The long multiplier keeps a large setting
		// from overflowing int.
		mInterval = SettingPreference.getLockScreenSlidingInterval(this) * 1000L;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause removed the pending post, so after a resume exactly one is queued.
		mHandler.postDelayed(mSlideRunnable, mInterval);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mSlideRunnable);
		super.onPause();
	}

	void showNextPhoto() {
		int count = mViewPager.getAdapter().getCount();
		if (count > 0) {
			// Wraps round: with 3 photos, page 2 goes to 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
		}
		// Reposts even when there are no photos, so the chain runs until onPause.
		mHandler.postDelayed(mSlideRunnable, mInterval);
	}

	/**
	 * The images of the bucket whose folder is the stored lock-screen album.
	 */
	private ArrayList getAlbumPhotos() {
		String albumPath = SettingPreference.getLockScreenAlbum(this);
		ArrayList buckets = MediaHelper.getBucketList(this);
		MediaHelper.getMediaInfoList(this, buckets);

		ArrayList photos = new ArrayList();
		for (int i = 0; i < buckets.size(); i++) {
			BucketInfo bucket = (BucketInfo) buckets.get(i);
			// Matched on the full folder path, so albums with the same name in other folders are
			// not mixed in; videos in the folder are skipped.
			if (albumPath.equals(bucket.path)) {
				for (int j = 0; j < bucket.list.size(); j++) {
					MediaInfo mediaInfo = (MediaInfo) bucket.list.get(j);
					if (mediaInfo.isImage()) {
						photos.add(mediaInfo);
					}
				}
			}
		}
		return photos;
	}
}
