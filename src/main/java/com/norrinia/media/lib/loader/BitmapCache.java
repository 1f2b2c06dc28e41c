/*
 * Serves one key from two tiers. addBitmapToCache writes memory and then a JPEG file, while reads
 * go to memory or disk through separate calls. Removals by key feed a soft-reference pool that
 * getBitmapFromReusableSet hands back for decoding into. The disk tier is off until initDiskCache
 * sets diskCacheDir and off again after close. Disk methods and clearCache lock the cache itself;
 * the reusable set has its own lock.
 */
package com.norrinia.media.lib.loader;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.norrinia.media.LogU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Bitmaps by key, in memory (an LRU sized in kilobytes) and on disk (one JPEG file per key in the
 * cache folder). getInstance keeps one cache per activity across configuration changes. Bitmaps
 * taken out of memory by remove calls are kept softly for reuse as inBitmap.
 */
public class BitmapCache {
	private static final String TAG = "BitmapCache";

	public static class BitmapCacheParams {
		File diskCacheDir;
		/**
		 * Kilobytes; 5 MB unless set.
		 */
		int memCacheSize = 5 * 1024;

		public BitmapCacheParams(Context context, String diskCacheDirName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirName);
		}

		/**
		 * Sizes the memory cache as a percent of the memory the app may use.
		 */
		public void setMemCacheSize(int percent) {
			memCacheSize = Math.round(percent / 100f * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	/**
	 * Headless fragment that outlives the activity's restarts and holds its cache.
	 */
	public static class RetainFragment extends Fragment {
		BitmapCache cache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retaining keeps the fragment, and so its cache field, alive across activity
			// recreation.
			setRetainInstance(true);
		}
	}

	private final BitmapCacheParams params;
	private final BitmapMemoryCache memoryCache;
	/**
	 * Null until initDiskCache and after close.
	 */
	private File diskCacheDir;
	private final Set<SoftReference<Bitmap>> reusableBitmaps = new HashSet<SoftReference<Bitmap>>();

	public BitmapCache(BitmapCacheParams params) {
		this.params = params;
		memoryCache = new BitmapMemoryCache(this, params.memCacheSize);
	}

	public static BitmapCache getInstance(FragmentManager fragmentManager, BitmapCacheParams params) {
		// The add below is committed asynchronously, so the fragment is not found by tag until
		// that transaction runs; commitAllowingStateLoss lets it proceed even after state was
		// saved.
		RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RetainFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}
		// A new fragment starts without a cache, and a retained one keeps its own, so params only
		// matter on the first call.
		if (fragment.cache == null) {
			fragment.cache = new BitmapCache(params);
		}
		return fragment.cache;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
		// The disk write runs on the caller's thread and is skipped while the disk tier is off.
		addBitmapToDiskCache(key, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public synchronized void addBitmapToDiskCache(String key, Bitmap bitmap) {
		if (diskCacheDir == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(diskCacheDir, key));
			// JPEG keeps no alpha, so transparent pixels come back opaque when read from disk.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			LogU.e(TAG, "addBitmapToDiskCache - " + e);
		}
	}

	/**
	 * Null when the key is not on disk or the disk cache is not open.
	 */
	public synchronized Bitmap getBitmapFromDiskCache(String key) {
		File file = diskCacheDir == null ? null : new File(diskCacheDir, key);
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/**
	 * A kept bitmap that options' decode can draw into: mutable and at least as large as the
	 * sampled image at 4 bytes a pixel. It leaves the set.
	 */
	public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
		int sample = Math.max(1, options.inSampleSize);
		// Example: a 1000×800 image at inSampleSize 2 needs 500 × 400 × 4 = 800000 bytes; an
		// inSampleSize of 0 counts as 1.
		int needed = (options.outWidth / sample) * (options.outHeight / sample) * 4;
		synchronized (reusableBitmaps) {
			Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
			// The first large-enough bitmap wins, in the HashSet's unspecified order; entries that
			// are cleared, recycled or immutable are dropped as they are passed.
			while (iterator.hasNext()) {
				Bitmap candidate = iterator.next().get();
				if (candidate == null || candidate.isRecycled() || !candidate.isMutable()) {
					iterator.remove();
				} else if (candidate.getAllocationByteCount() >= needed) {
					iterator.remove();
					return candidate;
				}
			}
		}
		return null;
	}

	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	public synchronized void initDiskCache() {
		// The mkdirs result is not checked, so the tier turns on even if the folder is missing;
		// writes then throw FileNotFoundException and are logged.
		params.diskCacheDir.mkdirs();
		diskCacheDir = params.diskCacheDir;
	}

	public synchronized void clearCache() {
		memoryCache.evictAll();
		// Files come from the folder in params, so they are deleted even while the disk tier is
		// closed; listFiles gives null when the folder does not exist.
		File[] files = params.diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Every disk write is complete when addBitmapToCache returns, so there is nothing to flush.
	 */
	public void flush() {
	}

	public synchronized void close() {
		// Only the add and get methods check this field; remove and replace still use the folder
		// in params.
		diskCacheDir = null;
	}

	public synchronized void removeBitmapFromCache(String key) {
		removeFromMemCache(key);
		// Deleting a file that is not there just returns false.
		new File(params.diskCacheDir, key).delete();
	}

	public void removeFromMemCache(String key) {
		Bitmap bitmap = memoryCache.remove(key);
		if (bitmap != null) {
			synchronized (reusableBitmaps) {
				reusableBitmaps.add(new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	/**
	 * Files the memory and disk entries of oldKey under newKey, for media whose id changed.
	 */
	public synchronized void replaceBitmapCache(String oldKey, String newKey) {
		Bitmap bitmap = memoryCache.remove(oldKey);
		if (bitmap != null) {
			memoryCache.put(newKey, bitmap);
		}
		// The rename result is ignored, so with no old file nothing changes on disk.
		new File(params.diskCacheDir, oldKey).renameTo(new File(params.diskCacheDir, newKey));
	}
}
