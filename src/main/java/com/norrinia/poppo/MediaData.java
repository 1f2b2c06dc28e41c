/*
 * Keeps one process-wide, static cache of the device's albums and media, plus derived search
 * indexes: a list of distinct street names, a place-name-to-media map and a date-string-to-media
 * map. Both init variants load albums first and then media through MediaHelper, because the index
 * builders walk mediaInfoList and would find nothing before it is filled. Address data comes from
 * the MediaDBManager row keyed by media id. Builders that geocode create rows for unseen media and
 * write them in one bulk insert after their loop. searchDate and searchPlace return every index
 * entry whose key contains the query, ignoring case.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.text.TextUtils;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaDBManager;
import com.norrinia.media.MediaDBManager.MediaDBInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.media.MediaInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MediaData {
	private static final String TAG = "MediaData";

	/**
	 * Replaced wholesale by init and regetMediaInfoList, so code holding an earlier reference
	 * keeps the old list, and the index maps keep the MediaInfo objects of the list they were
	 * built from.
	 */
	public static ArrayList mediaInfoList = new ArrayList();
	public static ArrayList albumInfoList = new ArrayList();

	/**
	 * Passed to MediaHelper.getMediaInfoList during init; getImageCount reads slot 0 and
	 * getVideoCount slot 1, and regetMediaInfoList leaves it unchanged.
	 */
	public static int[] mCount = new int[2];

	// geo address list
	static ArrayList placeNames = new ArrayList();
	/**
	 * Maps a place name to the MediaInfo items indexed under it; one item can sit under several
	 * names, one per address level indexed.
	 */
	static HashMap placeMediaMap = new HashMap();
	/**
	 * Maps each string produced by getDateKeySet to the media whose dateAdded formats to it, so
	 * every indexed item appears under six keys.
	 */
	static HashMap dateMediaMap = new HashMap();

	/**
	 * Becomes true only at the end of initMediaDB, after any bulk insert has run.
	 */
	static boolean dbInitialized = false;

	public interface MediaDataDelegate {
		public void notifyDataSetChanged();
	}

	/**
	 * Stored by the two-argument init; the one-argument init leaves any earlier delegate in place.
	 */
	static MediaDataDelegate dataDelegate;
	/**
	 * Latest snapshot of stored rows keyed by media id, refreshed by initGeoInfo and
	 * initMediaExtras.
	 */
	static HashMap mediaDbInfoMap;

	/**
	 * Synchronous path: loads albums, then media, then builds the place index (geocoding and
	 * inserting rows as needed) and the date index, all on the calling thread.
	 */
	public static void init(Context context) {
		LogU.w(TAG, "[init]");
		
		albumInfoList = MediaHelper.getBucketList(context);
		mediaInfoList = MediaHelper.getMediaInfoList(context, albumInfoList, mCount);
		
		initGeocode(context);
		initDate();
	}
	
	/**
	 * Loads the same lists as the one-argument init but defers the date and geocoding work:
	 * initExtras attaches only the addresses already stored, then starts MediaScanTask.
	 */
	public static void init(Context context, MediaDataDelegate delegate) {
		LogU.w(TAG, "[init]");
		long sTime = System.currentTimeMillis();

		dataDelegate = delegate;

		albumInfoList = MediaHelper.getBucketList(context);
		mediaInfoList = MediaHelper.getMediaInfoList(context, albumInfoList, mCount);
		
		initExtras(context);

		LogU.d(TAG, "init elapsed: " + (System.currentTimeMillis() - sTime));
	}

	static public ArrayList getMediaInfoList() {
		return mediaInfoList;
	}

	public static int getImageCount() {
		return mCount[0];
	}

	public static int getVideoCount() {
		return mCount[1];
	}

	/**
	 * Counts the entries in placeNames: distinct non-empty street names, or after initGeocode
	 * distinct thoroughfare values, which can include a null or empty one.
	 */
	public static int getPlaceCount() {
		return placeNames.size();
	}

	// date / place data async init
	public static void initExtras(Context context) {
		LogU.w(TAG, "[initExtras]");

		// Runs before the task starts, so media that already have a stored row get their address
		// right away.
		initGeoInfo(context);

		new MediaScanTask(context).execute();
	}
	
	/**
	 * Read-only pass: copies stored rows and their addresses onto matching MediaInfo objects and
	 * appends their distinct non-empty thoroughfares to placeNames. Media without a row are left
	 * as they are, nothing is geocoded or inserted, and neither index map changes.
	 */
	private static void initGeoInfo(Context ctx) {
		LogU.d(TAG, "[_initGeo]");
		long sTime = System.currentTimeMillis();

		MediaDBManager dbHelper = new MediaDBManager(ctx);
		mediaDbInfoMap = dbHelper.getMediaMap();

		HashMap location = new HashMap();

		for (int i = 0; i < mediaInfoList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)mediaInfoList.get(i);
			MediaDBInfo dbInfo = (MediaDBInfo)mediaDbInfoMap.get(mInfo.id);

			if (dbInfo != null) {
				mInfo.ext = dbInfo;
				mInfo.addr = dbInfo.addr;

				if (mInfo.addr != null) {
					// collect distinct thoroughfares
					String address = mInfo.addr.getThoroughfare();
					if (!TextUtils.isEmpty(address) && !location.containsKey(address)) {
						location.put(address, true);
					}
				}
			}
		}

		placeNames.addAll(location.keySet());

		LogU.d(TAG, "_initGeo elapsed: " + (System.currentTimeMillis() - sTime));
	}

	/**
	 * Full rebuild of all three indexes from mediaInfoList. It geocodes where a stored row has no
	 * address and creates rows for unseen media.
	 */
	static void initMediaExtras(Context ctx) {
		long sTime = System.currentTimeMillis();

		// Cleared first because every pass below only appends; a second run without this would
		// double every list.
		placeNames.clear();
		placeMediaMap.clear();
		dateMediaMap.clear();

		MediaDBManager dbHelper = new MediaDBManager(ctx);
		mediaDbInfoMap = dbHelper.getMediaMap();

		ArrayList infoList = new ArrayList();
		HashMap location = new HashMap();

		for (int i = 0; i < mediaInfoList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)mediaInfoList.get(i);
			MediaDBInfo dbInfo = (MediaDBInfo)mediaDbInfoMap.get(mInfo.id);

			if (dbInfo != null) {
				mInfo.ext = dbInfo;

				if (dbInfo.addr == null) {
					// Fills dbInfo.addr from the coordinates; the address is then read back from
					// dbInfo.
					dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				}

				mInfo.addr = dbInfo.addr;
			} else {
				// set mediainfo extra
				dbInfo = new MediaDBInfo();
				// New rows are collected in infoList and written with one insert after the loop
				// rather than one per item.
				dbInfo.id = mInfo.id;
				dbInfo.latitude = mInfo.latitude;
				dbInfo.longitude = mInfo.longitude;

				dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				mInfo.addr = dbInfo.addr;

				infoList.add(dbInfo);
			}

			mInfo.ext = dbInfo;

			// An item whose address is still null after geocoding gets no place key, but it still
			// gets its date keys below.
			if (mInfo.addr != null) {
				// collect distinct thoroughfares
				String address = mInfo.addr.getThoroughfare();
				if (!TextUtils.isEmpty(address) && !location.containsKey(address)) {
					location.put(address, true);
				}

				// place index
				addToPlaceIndex(mInfo.addr.getFeatureName(), mInfo);
				// Each address level becomes its own key, so a search for the item's feature name,
				// street, city, region or country finds it.
				addToPlaceIndex(mInfo.addr.getThoroughfare(), mInfo);
				addToPlaceIndex(mInfo.addr.getLocality(), mInfo);
				addToPlaceIndex(mInfo.addr.getAdminArea(), mInfo);
				addToPlaceIndex(mInfo.addr.getCountryName(), mInfo);
			}

			// Six keys per item; see getDateKeySet.
			ArrayList dateList = getDateKeySet(mInfo.dateAdded);
			for (String date : (ArrayList<String>)dateList) {
				ArrayList list = (ArrayList)dateMediaMap.get(date);
				if (list == null) {
					list = new ArrayList();
					list.add(mInfo);
					dateMediaMap.put(date, list);
				} else {
					list.add(mInfo);
				}
			}
		}

		// bulk insert
		if (infoList.size() > 0) {
			dbHelper.insert(infoList);
		}

		// Empty thoroughfares are filtered out above, so placeNames gets only distinct non-empty
		// street names.
		placeNames.addAll(location.keySet());

		LogU.d(TAG, "_initExtras elapsed: " + (System.currentTimeMillis() - sTime));
	}

	/**
	 * Skips null and empty names, so keys added here are never null; the first item for a name
	 * creates that name's list.
	 */
	private static void addToPlaceIndex(String placeName, MediaInfo mInfo) {
		if (!TextUtils.isEmpty(placeName)) {
			ArrayList list = (ArrayList)placeMediaMap.get(placeName);
			if (list == null) {
				list = new ArrayList();
				list.add(mInfo);
				placeMediaMap.put(placeName, list);
			} else {
				list.add(mInfo);
			}
		}
	}

	/**
	 * Works on a freshly queried media list, not mediaInfoList, so it fills the database without
	 * changing the cached list or any index.
	 */
	public static void initMediaDB(Context ctx) {
		LogU.w(TAG, "[initMediaDB]");
		long sTime = System.currentTimeMillis();

		ArrayList mediaList = MediaHelper.getMediaInfoList(ctx);

		MediaDBManager dbHelper = new MediaDBManager(ctx);
		HashMap infoMap = dbHelper.getMediaMap();

		ArrayList infoList = new ArrayList();

		for (int i = 0; i < mediaList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)mediaList.get(i);

			MediaDBInfo dbInfo = (MediaDBInfo)infoMap.get(mInfo.id);
			if (dbInfo != null) {
				mInfo.ext = dbInfo;

				if (dbInfo.addr == null) {
					dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				}

				mInfo.addr = dbInfo.addr;
			} else {
				dbInfo = new MediaDBInfo();
				dbInfo.id = mInfo.id;
				dbInfo.latitude = mInfo.latitude;
				dbInfo.longitude = mInfo.longitude;

				dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				mInfo.addr = dbInfo.addr;

				infoList.add(dbInfo);
			}

			mInfo.ext = dbInfo;
		}

		// bulk insert
		if (infoList.size() > 0) {
			dbHelper.insert(infoList);
		}

		dbInitialized = true;

		LogU.d(TAG, "initMediaDB elapsed: " + (System.currentTimeMillis() - sTime));
	}

	/**
	 * Rebuilds placeNames and placeMediaMap only, indexing each item under its locality,
	 * thoroughfare and country; dateMediaMap is left to initDate.
	 */
	public static void initGeocode(Context ctx) {
		LogU.w(TAG, "[initGeocode]");
		long sTime = System.currentTimeMillis();

		placeNames.clear();
		placeMediaMap.clear();

		MediaDBManager dbHelper = new MediaDBManager(ctx);
		HashMap infoMap = dbHelper.getMediaMap();

		ArrayList infoList = new ArrayList();

		HashMap location = new HashMap();

		for (int i = 0; i < mediaInfoList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)mediaInfoList.get(i);

			MediaDBInfo dbInfo = (MediaDBInfo)infoMap.get(mInfo.id);
			if (dbInfo != null) {
				mInfo.ext = dbInfo;

				if (dbInfo.addr == null) {
					dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				}

				mInfo.addr = dbInfo.addr;
			} else {
				dbInfo = new MediaDBInfo();
				dbInfo.id = mInfo.id;
				dbInfo.latitude = mInfo.latitude;
				dbInfo.longitude = mInfo.longitude;

				dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				mInfo.addr = dbInfo.addr;

				infoList.add(dbInfo);
			}

			mInfo.ext = dbInfo;

			// Unlike initMediaExtras, these names are not checked for null or empty, so a missing
			// locality, street or country becomes a null or empty key; searchPlace skips null
			// keys.
			if (mInfo.addr != null) {
				// collect distinct thoroughfares
				if (!location.containsKey(mInfo.addr.getThoroughfare())) {
					location.put(mInfo.addr.getThoroughfare(), true);
				}

				// locality
				ArrayList list = (ArrayList)placeMediaMap.get(mInfo.addr.getLocality());
				if (list == null) {
					list = new ArrayList();
					list.add(mInfo);
					placeMediaMap.put(mInfo.addr.getLocality(), list);
				} else {
					list.add(mInfo);
				}

				// address -thorough fare
				list = (ArrayList)placeMediaMap.get(mInfo.addr.getThoroughfare());
				if (list == null) {
					list = new ArrayList();
					list.add(mInfo);
					placeMediaMap.put(mInfo.addr.getThoroughfare(), list);
				} else {
					list.add(mInfo);
				}

				// country
				list = (ArrayList)placeMediaMap.get(mInfo.addr.getCountryName());
				if (list == null) {
					list = new ArrayList();
					list.add(mInfo);
					placeMediaMap.put(mInfo.addr.getCountryName(), list);
				} else {
					list.add(mInfo);
				}
			}
		}

		// bulk insert
		if (infoList.size() > 0) {
			dbHelper.insert(infoList);
		}

		placeNames.addAll(location.keySet());

		LogU.d(TAG, "elapsed: " + (System.currentTimeMillis() - sTime));
	}

	/**
	 * Clears and rebuilds dateMediaMap from mediaInfoList, so that list must be loaded first.
	 */
	public static void initDate() {
		LogU.w(TAG, "[initDate]");
		long sTime = System.currentTimeMillis();

		dateMediaMap.clear();

		for (int i = 0; i < mediaInfoList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)mediaInfoList.get(i);

			ArrayList list = getDateKeySet(mInfo.dateAdded);
			for (String date : (ArrayList<String>)list) {
				ArrayList mList = (ArrayList)dateMediaMap.get(date);
				if (mList == null) {
					mList = new ArrayList();
					mList.add(mInfo);
					dateMediaMap.put(date, mList);
				} else {
					mList.add(mInfo);
				}
			}
		}
	}

	/**
	 * Formats the timestamp six ways with new formatters in the default time zone, giving the
	 * patterns yyyy, yyyy MM, yyyy MM dd, MM, MM dd and dd. The year-free keys collect the same
	 * month or day across different years.
	 */
	public static ArrayList getDateKeySet(long time) {
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy MM");
		SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy MM dd");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM dd");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		Date date = new Date(time);

		ArrayList list = new ArrayList();
		list.add(yearFormat.format(date));
		list.add(yearMonthFormat.format(date));
		list.add(yearMonthDayFormat.format(date));
		list.add(monthFormat.format(date));
		list.add(monthDayFormat.format(date));
		list.add(dayFormat.format(date));

		return list;
	}

	// attach stored address info to the given media list
	public static void setAddress(Context ctx, ArrayList srcMediaList) {
		// Only attaches rows that already exist; media without a row are neither geocoded nor
		// inserted.
		MediaDBManager dbHelper = new MediaDBManager(ctx);
		HashMap infoMap = dbHelper.getMediaMap();

		for (int i = 0; i < srcMediaList.size(); i++) {
			MediaInfo mInfo = (MediaInfo)srcMediaList.get(i);

			MediaDBInfo dbInfo = (MediaDBInfo)infoMap.get(mInfo.id);
			if (dbInfo != null) {
				mInfo.ext = dbInfo;

				if (dbInfo.addr == null) {
					dbHelper.setAddress(ctx, dbInfo, mInfo.latitude, mInfo.longitude);
				}

				mInfo.addr = dbInfo.addr;
			}

			// Runs for every item, so an item without a row ends with ext set to null, overwriting
			// any earlier value.
			mInfo.ext = dbInfo;
		}
	}

	// source - datemediamap
	public synchronized static HashMap searchDate(String searchKey) {
		// If the query fully matches a known date regex, it is parsed with that pattern and
		// expanded to its six date keys, and every index key containing any of them is returned.
		// Otherwise the raw text is matched as a substring. The result maps each index key to its
		// media list; a ParseException prints a stack trace and returns an empty map.
		HashMap findMap = new HashMap();

		String datePattern = determineDateFormat(searchKey);
		if (datePattern != null) {
			try {
				//time parse
				SimpleDateFormat df = new SimpleDateFormat(datePattern);

				ArrayList dateKeySet = getDateKeySet(df.parse(searchKey).getTime());
				for (String key : (ArrayList<String>)dateKeySet) {
					Iterator it = dateMediaMap.keySet().iterator();
					while (it.hasNext()) {
						String targetKey = (String)it.next();
						// An index key matched by several of the six keys is stored once, since
						// put replaces the same entry.
						if (targetKey.toLowerCase().contains(key.toLowerCase())) {
							ArrayList mediaList = (ArrayList)dateMediaMap.get(targetKey);
							findMap.put(targetKey, mediaList);
						}
					}
				}

				return findMap;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// plain text search
			if (!TextUtils.isEmpty(searchKey)) {
				Set set = dateMediaMap.keySet();

				Iterator it = set.iterator();
				while (it.hasNext()) {
					String key = (String)it.next();
					if (key.toLowerCase().contains(searchKey.toLowerCase())) {
						ArrayList mediaList = (ArrayList)dateMediaMap.get(key);
						findMap.put(key, mediaList);
					}
				}
			}
		}

		return findMap;
	}

	// date parser
	private final static Map datePatterns;
	static {
		datePatterns = new DateFormatPatternMap();
	}
	/**
	 * Returns the value of the first regex key, in the map's iteration order, that the lowercased
	 * input matches in full (String.matches needs the whole string to match), or null when none
	 * does.
	 */
	public static String determineDateFormat(String dateString) {
		String pattern = null;

		// keys are regexps for the full date string,
		// values are the corresponding date patterns
		Set set = datePatterns.keySet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String key = (String)it.next();

			if (dateString.toLowerCase().matches(key)) {
				pattern = (String) datePatterns.get(key);
				break;
			}
		}

		return pattern;
	}

	// source - placemediamap
	public synchronized static HashMap searchPlace(String locationStr) {
		// Case-insensitive substring match over place keys; the null check covers the null keys
		// initGeocode can store. A null or empty query returns an empty map.
		HashMap findMap = new HashMap();

		if (!TextUtils.isEmpty(locationStr)) {
			Set set = placeMediaMap.keySet();

			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = (String)it.next();
				if (key != null && key.toLowerCase().contains(locationStr.toLowerCase())) {
					ArrayList mediaList = (ArrayList)placeMediaMap.get(key);
					findMap.put(key, mediaList);
				}
			}
		}

		return findMap;
	}

	/**
	 * Returns a new empty list on every call.
	 */
	public static ArrayList getNear() {

		return new ArrayList();
	}

	/**
	 * Replaces only the cached list; mCount and the indexes keep reflecting the previous load
	 * until init or an index builder runs again.
	 */
	public static ArrayList regetMediaInfoList(Context ctx) {
		mediaInfoList = MediaHelper.getMediaInfoList(ctx);
		return mediaInfoList;
	}

	public static ArrayList regetBucketList(Context ctx) {
		albumInfoList = MediaHelper.getBucketList(ctx);
		return albumInfoList;
	}

	public static ArrayList getBucketList() {
		return albumInfoList;
	}

	/**
	 * Linear search by id over the cached albums; returns null when no album matches, and also
	 * before the albums are loaded.
	 */
	public static BucketInfo getBucket(String bucketId) {
		for (BucketInfo item : (ArrayList<BucketInfo>)albumInfoList) {
			if (item.getId().equals(bucketId)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Performs the same search as getBucket.
	 */
	public static BucketInfo getBucketById(String bucketId) {
		for (BucketInfo item : (ArrayList<BucketInfo>)albumInfoList) {
			if (item.getId().equals(bucketId)) {
				return item;
			}
		}
		return null;
	}
	
}
