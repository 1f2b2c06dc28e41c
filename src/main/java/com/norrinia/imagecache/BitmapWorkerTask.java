package com.norrinia.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.loader.AsyncTask;
import com.norrinia.poppo.lib.loader.RecyclingBitmapDrawable;
import com.norrinia.util.SysUtil;

import java.lang.ref.WeakReference;

/**
 * The actual AsyncTask that will asynchronously process the image.
 */
class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
	
	 /**
	  * Weak, so a pending task never keeps a discarded ImageView alive.
	  */
	 private final WeakReference imageViewRef;
     MediaInfo mediaInfo;
     final ImageWorker imageWorker;
	 public BitmapWorkerTask(ImageWorker imageWorker, MediaInfo mediaInfo,
	            ImageView imageView) {
		 this.imageWorker = imageWorker;
	     this.mediaInfo = mediaInfo;
	     imageViewRef = new WeakReference<ImageView>(imageView);
	 }

	 /**
	  * Background processing.
	  */
	 @Override
	 protected BitmapDrawable doInBackground(Void... params) {
	     final String key = String.valueOf(mediaInfo.id);

	     BitmapDrawable drawable = null;
	     // Wait here if work is paused and the task is not cancelled
	     synchronized (imageWorker.mPauseWorkLock) {
	         // Loop rather than a single wait, so the flag is checked again after every wake-up.
	         // Cancellation also ends the wait.
	         while (imageWorker.mPauseWork && !isCancelled()) {
	             try {
	            	 imageWorker.mPauseWorkLock.wait();
	             } catch (InterruptedException e) {}
	         }
	     }

	     // If the image cache is available and this task has not been cancelled by another
	     // thread and the ImageView that was originally bound to this task is still bound back
	     // to this task and our "exit early" flag is not set then try and fetch the bitmap from
	     // the cache
	     Bitmap bitmap = null;
	     // A null attached view means the view has since been bound to another task, so the disk
	     // read is skipped.
	     if (imageWorker.mImageCache != null && !isCancelled() && getAttachedImageView() != null
	             && !imageWorker.mExitTasksEarly) {
	         bitmap = imageWorker.mImageCache.getBitmapFromDiskCache(key);
	     }
	     
	     // If the bitmap was not found in the cache then process it
	     if (bitmap == null && !isCancelled() && getAttachedImageView() != null
	            && !imageWorker.mExitTasksEarly) {
	         bitmap = imageWorker.processBitmap(mediaInfo);
	     }
	  

	     // If the bitmap was processed and the image cache is available, then add the processed
	     // bitmap to the cache for future use. Note we don't check if the task was cancelled
	     // here, if it was, and the thread is still running, we may as well add the processed
	     // bitmap to our cache as it might be used again in the future
	     if (bitmap != null) {
	         // The wrapper type depends on the platform level. Only the recycling wrapper reacts
	         // to the memory cache's removal notice.
	         if (SysUtil.hasHoneycomb()) {
	             // Running on Honeycomb or newer, so wrap in a standard BitmapDrawable
	             drawable = new BitmapDrawable(imageWorker.mResources, bitmap);
	         } else {
	             // Running on Gingerbread or older, so wrap in a RecyclingBitmapDrawable
	             // which will recycle automagically
	             drawable = new RecyclingBitmapDrawable(imageWorker.mResources, bitmap);
	         }

	         if (imageWorker.mImageCache != null) {
	             imageWorker.mImageCache.addBitmapToCache(key, drawable);
	         }
	     }

	     // Null when the task stopped early, the view moved on, or neither the cache nor
	     // processing produced a bitmap.
	     return drawable;
	 }

	 /**
	  * Once the image is processed, associates it to the imageView
	  */
	 @Override
	 protected void onPostExecute(BitmapDrawable value) {
	     // if cancel was called on this task or the "exit early" flag is set then we're done
	     if (isCancelled()||imageWorker.mExitTasksEarly) {
	         // The result is dropped for display only. It may already have been added to the cache
	         // above.
	         value = null;
	     } 

	     final ImageView imageView = getAttachedImageView();
	     if (value != null && imageView != null) { 
	         imageWorker.setImageDrawable(imageView, value);
	     } 
	 }

	 @Override
	 protected void onCancelled(BitmapDrawable value) {
	     super.onCancelled(value);
	     synchronized (imageWorker.mPauseWorkLock) {
	    	 // Wakes every thread waiting on the pause lock so each rechecks the pause flag and
	    	 // its own cancellation.
	    	 imageWorker.mPauseWorkLock.notifyAll();
	     }
	 }

	 /** 
	  * Returns the ImageView associated with this task as long as the ImageView's task still matches that of this task
	  */
	 private ImageView getAttachedImageView() {
	     final ImageView imageView =  (ImageView) imageViewRef.get();

	     final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);

	     // Identity check. The view counts only if its current drawable still refers to this very
	     // task.
	     if (this == bitmapWorkerTask) {
	         return imageView;
	     }
 
	     return null;
	 }
}
