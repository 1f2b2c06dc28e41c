/*
 * Caches reverse-geocoded addresses for media coordinates in the SQLite table poppo and attaches
 * them to lists of MediaInfo. The constructor opens one writable database, and every method shares
 * it. get reads the whole table as a list ordered by _id, and getHashMap reads it as a map keyed
 * by "latitude|longitude". query2 and query3 look up each item by its coordinates, geocode any
 * miss through Util and insert the result. query instead joins by media id and deletes cache rows
 * that have no matching item. Each of the three query methods sorts its result with
 * MediaGpsComparator and may make one geocoder call for each miss.
 */
package com.norrinia.poppo.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.util.Log;

import com.norrinia.media.ArrayListJoiner;
import com.norrinia.media.MediaGpsInfo;
import com.norrinia.media.MediaInfo;
import com.norrinia.media.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MediaGpsProvider {

	private static final String TAG = "MediaGpsProvider";
	
	static final String DB_NAME = "media.db";
	static final String TABLE_NAME = "poppo";
	static final int DB_VERSION = 2;
	
	/**
	 * The composite primary key allows one row per (latitude, longitude); a second insert for the
	 * same pair fails and SQLiteDatabase.insert returns -1 instead of adding a row. query keys its
	 * rows by the media _id as well.
	 */
	static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + 
            "_id INTEGER, " + "latitude REAL," + "longitude REAL," + "count INTEGER, "
            + "locality TEXT, " + "thoroughfare TEXT, " + "feature TEXT, "
            + "countryName TEXT, " + "addressLines TEXT, PRIMARY KEY (latitude, longitude));";
	
	/**
	 * The constructor opens the helper and the database together. Every read, insert and delete in
	 * this class goes through database, and finalize closes dbHelper.
	 */
	MediaGpsDbHelper dbHelper;
	SQLiteDatabase database;
	
	/**
	 * Passed to Util.getAddress when query2, query3 and query geocode a miss.
	 */
	Context context;
	
	public MediaGpsProvider(Context context) {
		dbHelper = new MediaGpsDbHelper(context);
		// Opening the database here means construction does database I/O, and every later method
		// relies on database already being set.
		database = dbHelper.getWritableDatabase();
		
		this.context = context;
	}
	
	@Override
	protected void finalize() {
		// The helper is released only when the provider is garbage-collected; no other method
		// closes it.
		dbHelper.close();
	}
	
	/**
	 * Returns every cached row as a MediaGpsInfo, in ascending _id order as query's join needs.
	 * Coordinates are read with getFloat here, unlike getHashMap, which reads doubles.
	 */
	public ArrayList get() {
		ArrayList mediaGpsInfos = new ArrayList();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " order by _id", null);
		int latitudeIdx;
		int longitudeIdx;
		
		int localityIdx;
		int thoroughfareIdx;
        int featureIdx;
        int countryNameIdx;
        int addressLinesIdx;
		
        Address addr;
        MediaGpsInfo mediaGpsInfo;
        
		// Column indexes are looked up again on every row, although they are the same for every
		// row of this cursor.
		while(cursor.moveToNext()) {
			latitudeIdx = cursor.getColumnIndex("latitude");
			longitudeIdx = cursor.getColumnIndex("longitude");
			localityIdx = cursor.getColumnIndex("locality");
	        thoroughfareIdx = cursor.getColumnIndex("thoroughfare");
	        featureIdx = cursor.getColumnIndex("feature");
	        countryNameIdx = cursor.getColumnIndex("countryName");
	        addressLinesIdx = cursor.getColumnIndex("addressLines");
	        
	        addr = new Address(null);
	        addr.setAddressLine(0, cursor.getString(addressLinesIdx));
	        addr.setLocality(cursor.getString(localityIdx));
	        
	        addr.setThoroughfare(cursor.getString(thoroughfareIdx));
	        addr.setFeatureName(cursor.getString(featureIdx));
	        addr.setCountryName(cursor.getString(countryNameIdx));
	        
	        mediaGpsInfo = new MediaGpsInfo();
	        // _id holds the media id only for rows written by query; query2 and query3 insert rows
	        // without an _id.
	        mediaGpsInfo.id = cursor.getLong(cursor.getColumnIndex("_id"));
	        mediaGpsInfo.latitude = cursor.getFloat(latitudeIdx);
	        mediaGpsInfo.longitude = cursor.getFloat(longitudeIdx);
	        mediaGpsInfo.addr = addr;
	        
	        mediaGpsInfos.add(mediaGpsInfo);	        
		}
		
		return mediaGpsInfos;
	}
	
	/**
	 * Loads the whole table into a map keyed by latitude + "|" + longitude as doubles; for
	 * example, 31.2 and 121.5 give "31.2|121.5". query2 and query3 build their lookup keys the
	 * same way, and the composite primary key means no two rows produce the same key. Entries
	 * built here carry no id.
	 */
	public HashMap getHashMap() {
		HashMap mediaGpsInfos = new HashMap();
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME, null);
		int latitudeIdx;
		int longitudeIdx;
		
		int localityIdx;
		int thoroughfareIdx;
        int featureIdx;
        int countryNameIdx;
        int addressLinesIdx;
		
        Address addr;
        MediaGpsInfo mediaGpsInfo;
        
		while(cursor.moveToNext()) {
			latitudeIdx = cursor.getColumnIndex("latitude");
			longitudeIdx = cursor.getColumnIndex("longitude");
			localityIdx = cursor.getColumnIndex("locality");
	        thoroughfareIdx = cursor.getColumnIndex("thoroughfare");
	        featureIdx = cursor.getColumnIndex("feature");
	        countryNameIdx = cursor.getColumnIndex("countryName");
	        addressLinesIdx = cursor.getColumnIndex("addressLines");
	        
	        addr = new Address(null);
	        addr.setAddressLine(0, cursor.getString(addressLinesIdx));
	        addr.setLocality(cursor.getString(localityIdx));
	        
	        addr.setThoroughfare(cursor.getString(thoroughfareIdx));
	        addr.setFeatureName(cursor.getString(featureIdx));
	        addr.setCountryName(cursor.getString(countryNameIdx));
	        
	        mediaGpsInfo = new MediaGpsInfo();
	        mediaGpsInfo.latitude = cursor.getDouble(latitudeIdx);
	        mediaGpsInfo.longitude = cursor.getDouble(longitudeIdx);
	        mediaGpsInfo.addr = addr;
	        
	        mediaGpsInfos.put(mediaGpsInfo.latitude + "|" + mediaGpsInfo.longitude, mediaGpsInfo);	        
		}
		
		return mediaGpsInfos;
	}
	
	/**
	 * Behaves like the two-argument form but does not collect thoroughfares.
	 */
	public ArrayList query2(ArrayList mediaInfos) {
		return query2(mediaInfos, null);
	}
	
	/**
	 * Sets the addr of each MediaInfo in place, from the cache or a fresh geocode, then sorts and
	 * returns the same list. If thoroughfareList is non-null, it is cleared and filled with the
	 * distinct thoroughfares seen, in HashMap key order; null can be one of them.
	 */
	public ArrayList query2(ArrayList mediaInfos, ArrayList thoroughfareList) {
		long startTime = System.currentTimeMillis();
		HashMap mediaGpsInfos = getHashMap();
		
		// Used as a set of thoroughfares; every value stored is true.
		HashMap thoroughfareMap = new HashMap();
		
		double latitude;
		double longitude;
		
		MediaInfo mediaInfo;
		MediaGpsInfo mediaGpsInfo;
		
		ContentValues contentValues;
		Address address;
		for(int i = 0; i < mediaInfos.size(); i++) {
			mediaInfo = (MediaInfo)mediaInfos.get(i);
			latitude = mediaInfo.latitude;
			longitude = mediaInfo.longitude;
			// The key must be built exactly as getHashMap builds it, or no cached row will ever
			// match.
			mediaGpsInfo = (MediaGpsInfo)mediaGpsInfos.get(latitude + "|" + longitude);
			
			// An entry counts as a hit only when it has an Address. The placeholders added below
			// for zero coordinates have none, so those items fall through to the checks that
			// follow every time.
			if((null != mediaGpsInfo) && (null != mediaGpsInfo.addr)) {
				if(null == mediaGpsInfo.addr) {
					Log.d("address", "find.. mediaGpsInfo: " + mediaGpsInfo);
					Log.d("address", "find.. mediaGpsInfo.addr: " + mediaGpsInfo.addr);
				}
				
				if(null != mediaGpsInfo.addr) {
					if(!thoroughfareMap.containsKey(mediaGpsInfo.addr.getThoroughfare())) {
						thoroughfareMap.put(mediaGpsInfo.addr.getThoroughfare(), true);
					}
				}
				
				
				mediaInfo.addr = mediaGpsInfo.addr;
				continue;
			}
			contentValues = new ContentValues();
			// A coordinate of exactly 0 on either axis counts as no location, so a point such as
			// (0, 30) is never geocoded.
			if(latitude != 0 && longitude != 0) {
				// Util.getAddress is tried first, and Util.getAddressOpenApi only when getAddress
				// returns null.
				address = Util.getAddress(context, latitude, longitude);//获取地址
				if (address != null) {
					
					contentValues.put("latitude", latitude);
					contentValues.put("longitude", longitude);
					
					contentValues.put("locality", address.getLocality());
					contentValues.put("thoroughfare", address.getThoroughfare());
					contentValues.put("feature", address.getFeatureName());
					contentValues.put("countryName", address.getCountryName());
					contentValues.put("addressLines", address.getAddressLine(0));
					// The insert sets no _id. If a row already has these coordinates, the primary
					// key rejects the insert and insert returns -1, but the item still receives
					// the address.
					database.insert(TABLE_NAME, null, contentValues);
					
					mediaInfo.addr = address;
					if(!thoroughfareMap.containsKey(address.getThoroughfare())) {
						thoroughfareMap.put(address.getThoroughfare(), true);
					}
					
					mediaGpsInfo = new MediaGpsInfo();
					mediaGpsInfo.latitude = latitude;
					mediaGpsInfo.longitude = longitude;
					mediaGpsInfo.addr = address;
					// Putting the new entry in the map lets later items at the same coordinates
					// hit without another geocoder call.
					mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
				}
				else {
				
					// If this lookup also returns null, nothing is stored or put in the map. The
					// same coordinates are then looked up again for the next item and on the next
					// call, and mediaInfo.addr keeps whatever value it had before.
					address = Util.getAddressOpenApi(latitude, longitude);//获取地址
					if (address != null) {
						contentValues.put("latitude", latitude);
						contentValues.put("longitude", longitude);
						
						contentValues.put("locality", address.getLocality());
						contentValues.put("thoroughfare", address.getThoroughfare());
						contentValues.put("feature", address.getFeatureName());
						contentValues.put("countryName", address.getCountryName());
						contentValues.put("addressLines", address.getAddressLine(0));
						database.insert(TABLE_NAME, null, contentValues);
						
						mediaInfo.addr = address;
						if(!thoroughfareMap.containsKey(address.getThoroughfare())) {
							thoroughfareMap.put(address.getThoroughfare(), true);
						}
						
						mediaGpsInfo = new MediaGpsInfo();
						mediaGpsInfo.latitude = latitude;
						mediaGpsInfo.longitude = longitude;
						mediaGpsInfo.addr = address;
						mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
					}
				}
			} else {
				// Zero coordinates get a map entry with no address and no database row.
				mediaGpsInfo = new MediaGpsInfo();
				mediaGpsInfo.latitude = latitude;
				mediaGpsInfo.longitude = longitude;
				mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
			}
		}
		
		// The caller's list is replaced rather than appended to.
		if(null != thoroughfareList) {
			thoroughfareList.clear();
			thoroughfareList.addAll(thoroughfareMap.keySet());
		}
		
		// The sort works in place, so the caller's list is reordered as well as returned.
		sortList(mediaInfos);
		
		return mediaInfos;
	}
	
	/**
	 * Works like query2 without collecting thoroughfares, with two differences: any map entry
	 * counts as a hit even when its address is null, and zero coordinates are stored as a row of
	 * empty strings.
	 */
	public ArrayList query3(ArrayList mediaInfos) {
		HashMap mediaGpsInfos = getHashMap();
		
		double latitude;
		double longitude;
		
		MediaInfo mediaInfo;
		MediaGpsInfo mediaGpsInfo;
		
		ContentValues contentValues;
		Address address;
		for(int i = 0; i < mediaInfos.size(); i++) {
			mediaInfo = (MediaInfo)mediaInfos.get(i);
			latitude = mediaInfo.latitude;
			longitude = mediaInfo.longitude;
			mediaGpsInfo = (MediaGpsInfo)mediaGpsInfos.get(latitude + "|" + longitude);
			
			// Because any entry hits, an item can receive a null addr from a zero-coordinate
			// placeholder added earlier in the same call.
			if(null != mediaGpsInfo) {
				mediaInfo.addr = mediaGpsInfo.addr;
				continue;
			}
			contentValues = new ContentValues();
			if(latitude != 0 && longitude != 0) {
				address = Util.getAddress(context, latitude, longitude);//获取地址
				if (address != null) {
					
					contentValues.put("latitude", latitude);
					contentValues.put("longitude", longitude);
					
					contentValues.put("locality", address.getLocality());
					contentValues.put("thoroughfare", address.getThoroughfare());
					contentValues.put("feature", address.getFeatureName());
					contentValues.put("countryName", address.getCountryName());
					contentValues.put("addressLines", address.getAddressLine(0));
					database.insert(TABLE_NAME, null, contentValues);
					
					mediaInfo.addr = address;
					
					mediaGpsInfo = new MediaGpsInfo();
					mediaGpsInfo.latitude = latitude;
					mediaGpsInfo.longitude = longitude;
					mediaGpsInfo.addr = address;
					mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
				}
				else {
				
					address = Util.getAddressOpenApi(latitude, longitude);//获取地址
					if (address != null) {
						contentValues.put("latitude", latitude);
						contentValues.put("longitude", longitude);
						
						contentValues.put("locality", address.getLocality());
						contentValues.put("thoroughfare", address.getThoroughfare());
						contentValues.put("feature", address.getFeatureName());
						contentValues.put("countryName", address.getCountryName());
						contentValues.put("addressLines", address.getAddressLine(0));
						database.insert(TABLE_NAME, null, contentValues);
						
						mediaInfo.addr = address;
						
						mediaGpsInfo = new MediaGpsInfo();
						mediaGpsInfo.latitude = latitude;
						mediaGpsInfo.longitude = longitude;
						mediaGpsInfo.addr = address;
						mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
					}
				}
				
			} else {
				// The row is stored at (0, 0) rather than at the item's own values, so (0, 30) is
				// saved as (0, 0). The composite key allows only one such row, and any second
				// insert returns -1. On later calls getHashMap reads this row back under
				// "0.0|0.0", which matches only items at exactly (0, 0). That Address has
				// empty-string fields, whereas the placeholders made during this call have no
				// Address at all.
				contentValues.put("latitude", 0);
				contentValues.put("longitude", 0);
				
				contentValues.put("locality", "");
				contentValues.put("thoroughfare", "");
				contentValues.put("feature", "");
				contentValues.put("countryName", "");
				contentValues.put("addressLines", "");
				database.insert(TABLE_NAME, null, contentValues);
				
				mediaGpsInfo = new MediaGpsInfo();
				mediaGpsInfo.latitude = latitude;
				mediaGpsInfo.longitude = longitude;
				mediaGpsInfos.put(latitude + "|" + longitude, mediaGpsInfo);
			}
		}
		
		sortList(mediaInfos);
		
		return mediaInfos;
	}
	
	/**
	 * Joins the cache, which get returns in _id order, with mediaInfos by id through
	 * ArrayListJoiner, so mediaInfos must also be in ascending id order. The result is a new list
	 * of new MediaInfo copies, and the input list is only read.
	 */
	public ArrayList query(ArrayList mediaInfos) {
		ArrayList allMediaInfos = new ArrayList();
		
		MediaInfo mediaInfo = null;
		
		ArrayList mediaGpsArrayList = get();
		Address address = null;
		// Both valuers cast the long ids to int, so the join compares int keys.
		ArrayListJoiner joiner = new ArrayListJoiner(mediaGpsArrayList, new MediaGpsIdValuer(this), mediaInfos, new MediaInfoIdValuer(this));
		for (ArrayListJoiner.Result joinerResult : joiner) {
			switch (joinerResult) {
			case LEFT:
				// A cache row whose id matches no item is deleted and adds nothing to the result.
				database.delete(TABLE_NAME, "_id = '" + ((MediaGpsInfo)mediaGpsArrayList.get(joiner.getLeftIndex())).id + "'", null);
	
				break;
			case RIGHT:
				double latitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).latitude;
				double longitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).longitude;
				// Only Util.getAddress is tried here, with no fallback to getAddressOpenApi, and
				// zero coordinates are passed to it as well.
				address = Util.getAddress(context, 
						latitude, 
						longitude);//获取地址
				if (address != null) {
					ContentValues contentValues = new ContentValues(); 
					contentValues.put("_id", ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).id);
					contentValues.put("latitude", latitude);
					contentValues.put("longitude", longitude);
					contentValues.put("locality", address.getLocality());
					contentValues.put("thoroughfare", address.getThoroughfare());
					contentValues.put("feature", address.getFeatureName());
					contentValues.put("countryName", address.getCountryName());
					contentValues.put("addressLines", address.getAddressLine(0));
					// The row carries the media _id. Because the key is (latitude, longitude), a
					// second item at coordinates that are already stored gets no row of its own,
					// so on later calls it comes out RIGHT again and is geocoded again.
					database.insert(TABLE_NAME, null, contentValues);
				} else if(latitude == 0 || longitude == 0) {
					// Reached when geocoding failed and a coordinate is 0: a row of empty strings
					// records the item so that later calls treat it as BOTH. For non-zero
					// coordinates nothing is stored, and the lookup is repeated on the next call.
					ContentValues contentValues = new ContentValues(); 
					contentValues.put("_id", ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).id);
					contentValues.put("latitude", latitude);
					contentValues.put("longitude", longitude);
					contentValues.put("locality", "");
					contentValues.put("thoroughfare", "");
					contentValues.put("feature", "");
					contentValues.put("countryName", "");
					contentValues.put("addressLines", "");
					database.insert(TABLE_NAME, null, contentValues);
				} 
				
				// The copy takes only the fields listed here; any other MediaInfo fields keep the
				// values that new MediaInfo() gives them.
				mediaInfo = new MediaInfo();
				mediaInfo.id = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).id;
				mediaInfo.bucket_id = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).bucket_id;
				mediaInfo.path = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).path;
				mediaInfo.mediaType = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).mediaType;
				mediaInfo.dateAdded = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).dateAdded;
				mediaInfo.ori = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).ori;
				mediaInfo.latitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).latitude;
				mediaInfo.longitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).longitude;
				// address is null whenever geocoding failed, including the zero-coordinate case.
				// Its empty row is used only from the next call on, where it yields an Address
				// with empty fields.
				mediaInfo.addr = address;
				allMediaInfos.add(mediaInfo);
				break;
			case BOTH:
				mediaInfo = new MediaInfo();
				mediaInfo.id = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).id;
				mediaInfo.bucket_id = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).bucket_id;
				mediaInfo.path = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).path;
				mediaInfo.mediaType = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).mediaType;
				mediaInfo.dateAdded = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).dateAdded;
				mediaInfo.ori = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).ori;
				mediaInfo.latitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).latitude;
				mediaInfo.longitude = ((MediaInfo)mediaInfos.get(joiner.getRightIndex())).longitude;
				// The address is the cached one, as get rebuilt it from the row.
				mediaInfo.addr = ((MediaGpsInfo)mediaGpsArrayList.get(joiner.getLeftIndex())).addr;
				allMediaInfos.add(mediaInfo);
				break;
			}
		}
		
		sortList(allMediaInfos);
		
		return allMediaInfos;
	}
	
	/**
	 * Sorts in place with MediaGpsComparator; Collections.sort is stable, so items the comparator
	 * ranks equal keep their relative order.
	 */
	private void sortList(ArrayList mediaInfos) {
		Collections.sort(mediaInfos, new MediaGpsComparator(this));
	}
}
