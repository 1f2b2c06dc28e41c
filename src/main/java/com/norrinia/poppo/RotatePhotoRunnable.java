package com.norrinia.poppo;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

class RotatePhotoRunnable implements Runnable {
	final PhotoDetailPagertFragment fragment;

	private final MediaInfo media;

	private final int degrees;

	RotatePhotoRunnable(PhotoDetailPagertFragment detailFragment,
			MediaInfo item, int degrees) {
		this.fragment = detailFragment;
		this.media = item;
		this.degrees = degrees;
	}

	@Override
	public void run() {
		MediaHelper.rotatePhoto(fragment.mActivity, media,
				degrees);
		// Evicts the cached bitmap by media id so the next load decodes the rotated file.
		MainActivity.removeFromMemCache(String
				.valueOf(media.id));
	}
}
