/*
 * Wraps a bitmap cache obtained through the activity's fragment manager and a separate memory
 * cache behind one object. Removal and key replacement run immediately on both caches. Disk-cache
 * setup, clearing, flushing and closing are each sent as an integer message code to a new
 * CacheAsyncTask. The constructor queues the disk-cache setup as soon as both caches exist. After
 * closing, bitmapCache is null, so later calls only reach memoryCache.
 */
package com.norrinia.bitmapcache;

import android.app.Activity;

import com.norrinia.media.lib.loader.BitmapCache;
import com.norrinia.media.lib.loader.BitmapCache.BitmapCacheParams;
import com.norrinia.bitmapcache.BitmapMemoryCache.BitmapMemoryCacheParams;
import com.norrinia.poppo.lib.loader.AsyncTask;

/**
 *
 * 缓存的管理类
 *
 */
public class BitmapCacheManager {
	private static final String CACHE_DIR_NAME = "bitmapcaches";
	public static final int DEFAULT_CACHE_SIZE = 20;
	private BitmapCache bitmapCache;
	private BitmapMemoryCache memoryCache;

	/**
	 * These codes are passed as the only argument to CacheAsyncTask; an unrecognised code falls
	 * through the switch and does nothing.
	 */
	public static final int MESSAGE_CLEAR = 0;
	public static final int MESSAGE_INIT_DISK_CACHE = 1;
	public static final int MESSAGE_FLUSH = 2;
	public static final int MESSAGE_CLOSE = 3;
	
	public BitmapCacheManager(Activity context){
		this(context, DEFAULT_CACHE_SIZE);
	}

	/**
	 * sizePercent sizes only bitmapCache; memoryCache always uses DEFAULT_CACHE_SIZE.
	 */
	public BitmapCacheManager(Activity context, int sizePercent) {
		BitmapCacheParams params = new BitmapCacheParams(context, CACHE_DIR_NAME);
		params.setMemCacheSize(sizePercent);
		bitmapCache = BitmapCache.getInstance(context.getFragmentManager(), params);
		initMemoryCache(context);
		
		// The constructor does not wait for this task, so it returns before initDiskCache has
		// necessarily run.
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	}
	
	private void initMemoryCache(Activity activity) {
		BitmapMemoryCacheParams params = new BitmapMemoryCacheParams(activity);
		params.setMemCacheSize(DEFAULT_CACHE_SIZE);
		memoryCache = BitmapMemoryCache.getInstance(params);
	}

	public BitmapCache getBitmapCache() {
		return bitmapCache;
	}
	
	public BitmapMemoryCache getMemoryCache() {
		return memoryCache;
	}
	
	/**
	 * 删除缓存中的某张图片
	 */
	public void removeFromMemCache(String key){
		if (bitmapCache != null) {
			bitmapCache.removeBitmapFromCache(key);
		}
		// bitmapCache is checked because closeCacheInternal sets it to null, while memoryCache is
		// never set to null in this class.
		memoryCache.removeBitmapFromCache(key);
	}
	
	public void replaceCache(String oldKey, String newKey){
		if (bitmapCache != null) {
			bitmapCache.replaceBitmapCache(oldKey, newKey);
		}
		memoryCache.replaceBitmapCache(oldKey, newKey);
	}
	
	protected void initDiskCacheInternal(){
		if(bitmapCache != null){
			bitmapCache.initDiskCache();
		}
	}

	/**
	 * Clearing empties both caches, while flush and close touch only bitmapCache.
	 */
	protected void clearCacheInternal() {
		if (bitmapCache != null) {
			bitmapCache.clearCache();
		}
		if(memoryCache != null){
			memoryCache.clearCache();
		}
		
	}

	protected void flushCacheInternal() {
		if (bitmapCache != null) {
			bitmapCache.flush();
		}
	}

	protected void closeCacheInternal() {
		if (bitmapCache != null) {
			bitmapCache.close();
			// Setting the field to null makes every later null check skip the closed cache.
			bitmapCache = null;
		}
	}

	public void clearCache() {
		new CacheAsyncTask().execute(MESSAGE_CLEAR);
	}

	public void flushCache() {
		new CacheAsyncTask().execute(MESSAGE_FLUSH);
	}

	public void closeCache() {
		new CacheAsyncTask().execute(MESSAGE_CLOSE);
	}

	protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// params[0] must be an Integer message code, or the cast throws ClassCastException;
			// any extra arguments are ignored.
			switch ((Integer) params[0]) {
			case MESSAGE_CLEAR:
				clearCacheInternal();
				break;
			case MESSAGE_INIT_DISK_CACHE:
				initDiskCacheInternal();
				break;
			case MESSAGE_FLUSH:
				flushCacheInternal();
				break;
			case MESSAGE_CLOSE:
				closeCacheInternal();
				break;
			}
			return null;
		}
	}
}
