/*
 * Thumbnail loader over the MediaStore: loadThumbnail picks the video or image thumbnail table by
 * mediaType and rotates the result by orientation. loadRunnable supplies this class's own holder
 * and runnable types.
 */
package com.norrinia.poppo.lib.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.norrinia.media.BitmapHelper;

/**
 * Shows MediaStore MICRO_KIND thumbnails, turned upright.
 */
public class ThumbnailLoader extends ThumbnailAbsLoader {
	final Context context;

	public ThumbnailLoader(Context context, int placeholderResource) {
		super(placeholderResource);
		this.context = context;
	}

	@Override
	Runnable loadRunnable(ThumbnailInfo info, ImageView imageView) {
		// Overrides the base so jobs carry a ThumbnailImageHolder.
		return new ThumbnailLoadRunnable(this, new ThumbnailImageHolder(this, info, imageView));
	}

	/**
	 * Overload for that holder type, checked the same way as in the base.
	 */
	boolean isImageViewReused(ThumbnailImageHolder holder) {
		return isImageViewReused(holder.imageView, holder.info);
	}

	@Override
	Bitmap loadThumbnail(ThumbnailInfo info) {
		Bitmap thumbnail;
		// Anything that is not a video, including unknown types, is read as an image.
		if (info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), info.id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);
		} else {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), info.id,
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
		}
		return BitmapHelper.rotateBitmap(thumbnail, info.orientation);
	}
}
