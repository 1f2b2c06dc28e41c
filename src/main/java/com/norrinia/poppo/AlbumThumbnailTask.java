/*
 * Loads the header thumbnail of the adapter's current item off the UI thread and shows it in the
 * fragment's header image. doInBackground reads a mini thumbnail from the media store for an image
 * or a video and rotates it by the item's orientation. onPostExecute then sets the result on the
 * UI thread.
 */
package com.norrinia.poppo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.norrinia.media.BitmapHelper;

class AlbumThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    final PhotoTabAlbumContentFragment.SimpleHeaderAdapter adapter;

    AlbumThumbnailTask(PhotoTabAlbumContentFragment.SimpleHeaderAdapter headerAdapter) {
        adapter = headerAdapter;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadThumbnail(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showThumbnail(bitmap);
    }

    protected Bitmap loadThumbnail(Void... voids) {

        // This stays null when the item is neither image nor video, when the store returns no
        // thumbnail, or when any exception is thrown.
        Bitmap bitmap = null;

        try {

            Bitmap thumbnailBitMap = null;

            if (adapter.currentItem.isImage()) {

                thumbnailBitMap = MediaStore.Images.Thumbnails.getThumbnail(
                        adapter.context.getContentResolver(),
                        adapter.currentItem.id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null
                );

            } else if (adapter.currentItem.isVideo()) {
                thumbnailBitMap = MediaStore.Video.Thumbnails.getThumbnail(
                        adapter.context.getContentResolver(),
                        adapter.currentItem.id,
                        MediaStore.Video.Thumbnails.MINI_KIND, null
                );
            }

            if (thumbnailBitMap != null) {
                bitmap = BitmapHelper.rotateBitmap(thumbnailBitMap,
                        adapter.currentItem.ori);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    protected void showThumbnail(Bitmap bitmap) {
        // A null result is passed on to the image view as well.
        adapter.fragment.headerImage.setImageBitmap(bitmap);
    }

}
