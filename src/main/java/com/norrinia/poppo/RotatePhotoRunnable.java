package com.norrinia.poppo;

import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

class RotatePhotoRunnable implements Runnable {
	final PhotoDetailPagertFragment fragment;

	private final MediaInfo media;

	private final int orientation;

	RotatePhotoRunnable(PhotoDetailPagertFragment detailFragment,
			MediaInfo item, int orientation) {
		this.fragment = detailFragment;
		this.media = item;
		this.orientation = orientation;
	}

	@Override
	public void run() {
		MediaHelper.rotatePhoto(fragment.mActivity, media,
				orientation);
		// Evicts the cached bitmap by media id so the next load decodes the rotated file.
		MainActivity.removeFromMemCache(String
				.valueOf(media.id));
	}
}
