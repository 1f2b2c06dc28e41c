/*
 * Answers ContentProvider queries with every image and video in MediaStore, each merged with a
 * cached reverse-geocoded address. onCreate opens the cache table in its own database. query joins
 * that table with the MediaStore files by _id through CursorJoiner: cached rows whose media is
 * gone are deleted, media without a row are geocoded and inserted, and each media item becomes one
 * MatrixCursor row. query ignores its uri, projection, selection and sort arguments, and insert,
 * delete, update and getType change nothing.
 */
package com.norrinia.poppo.lib.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.net.Uri;
import android.provider.MediaStore;

import android.database.CursorJoiner;
import com.norrinia.media.Util;

public class MediaInfoProvider extends ContentProvider {

	private static final String TAG = "MediaInfoProvider";
	
	static final String DB_NAME = "poppo.db";
	static final String TABLE_NAME = "poppo";
	static final int DB_VERSION = 4;

	/**
	 * The cache keys rows only by the media _id and has no primary key. query never writes the
	 * count column; instead it reports 0 or 1 in the result's count column.
	 */
	static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + 
            "_id INTEGER, " + "count INTEGER, "
            + "locality TEXT, " + "thoroughfare TEXT, " + "feature TEXT, "
            + "countryName TEXT, " + "addressLines TEXT);";
	
	MediaInfoDbHelper dbHelper;
	SQLiteDatabase database;
	
	/**
	 * query returns the same result whatever uri under this authority is passed.
	 */
	public static String MEDIA_INFO_URI = "content://com.norrinia.provider.mediainfo";
	
	@Override
	public boolean onCreate() {
		dbHelper = new MediaInfoDbHelper(getContext());
		database = dbHelper.getWritableDatabase();
		
		// false is returned only when no database handle was obtained, and query needs that
		// handle.
		if (database == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing; cache rows are removed only by query's LEFT case.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public Cursor querya(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " order by _id asc", null);
		
		cursor.getColumnIndex("_id");
		cursor.getColumnIndex("locality");
		cursor.getColumnIndex("thoroughfare");
		cursor.getColumnIndex("feature");
		cursor.getColumnIndex("countryName");
		cursor.getColumnIndex("addressLines");
		
		Cursor contentResolverCursor = null;
		
		contentResolverCursor.getColumnIndex("_id");
		contentResolverCursor.getColumnIndex("_data");
		contentResolverCursor.getColumnIndex("_size");
		contentResolverCursor.getColumnIndex("latitude");
		contentResolverCursor.getColumnIndex("longitude");
		contentResolverCursor.getColumnIndex("orientation");
		contentResolverCursor.getColumnIndex("date_added");
		contentResolverCursor.getColumnIndex("bucket_id");
		
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "_data", "_size",
				"latitude", "longitude", "orientation", "date_added", "bucket_id", "count", 
				"locality", "thoroughfare", "feature",
		        "countryName", "addressLines"});
		
		for(CursorJoiner.Result joinerResult : new CursorJoiner(cursor, new String[]{
			    "_id"}, contentResolverCursor, new String[] {
			    "_id"})) { 
			    switch(joinerResult) {
			        default:
			            break;
			    }
			}
		
		return matrixCursor;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Both cursors are ordered by _id, which the CursorJoiner below needs.
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " order by _id asc", null);
		
		// These indexes are taken once and reused as the joiner moves the cursor from row to row.
		int idIdx = cursor.getColumnIndex("_id");
		int localityIdx = cursor.getColumnIndex("locality");
        int thoroughfareIdx = cursor.getColumnIndex("thoroughfare");
        int featureIdx = cursor.getColumnIndex("feature");
        int countryNameIdx = cursor.getColumnIndex("countryName");
        int addressLinesIdx = cursor.getColumnIndex("addressLines");
        
        if(cursor.moveToFirst()) {
        	while(cursor.moveToNext()) {
        		
        	}
        }
        cursor.moveToFirst();
        
		// The device's images and videos, whose rows the cache table is joined with.
		Cursor contentResolverCursor = getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
				new String[]{"_id", "_data", "_size", "latitude", "longitude", "orientation", "date_added", "bucket_id"},
				MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
				new String[]{"" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO},
				"_id asc");
		
		int bucketIdIdx = contentResolverCursor.getColumnIndex("bucket_id");
		
		int mediaIdIdx = contentResolverCursor.getColumnIndex("_id");
		int dataIdx = contentResolverCursor.getColumnIndex("_data");
		int sizeIdx = contentResolverCursor.getColumnIndex("_size");
		int latitudeIdx = contentResolverCursor.getColumnIndex("latitude");
		int longitudeIdx = contentResolverCursor.getColumnIndex("longitude");
		int orientationIdx = contentResolverCursor.getColumnIndex("orientation");
		int dateAddedIdx = contentResolverCursor.getColumnIndex("date_added");
		
		
		if(contentResolverCursor.moveToFirst()) {
        	while(contentResolverCursor.moveToNext()) {
        		
        	}
        }
		contentResolverCursor.moveToFirst();
		
		
		
		// The result has fourteen columns: the eight MediaStore values, then count, then the five
		// address fields, and every addRow below fills them in this order.
		MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "_data", "_size",
				"latitude", "longitude", "orientation", "date_added", "bucket_id", "count", 
				"locality", "thoroughfare", "feature",
		        "countryName", "addressLines"});
		
		for(CursorJoiner.Result joinerResult : new CursorJoiner(cursor, new String[]{
			    "_id"}, contentResolverCursor, new String[] {
			    "_id"})) { 
			    switch(joinerResult) {
			        case LEFT: // handle case where a row in cursorA is unique  
			        	// The joiner has the cache cursor on the unmatched row, so its _id names
			        	// the stale row, and this case adds nothing to the result.
			        	database.delete(TABLE_NAME, "_id = '" + cursor.getInt(idIdx) + "'", null);
			            break;
			        case RIGHT: // handle case where a row in cursorB is unique  
			        	// Coordinates are read as floats and passed to the geocoder even when they
			        	// are 0.
			        	float latitude = contentResolverCursor.getFloat(latitudeIdx);
			        	float longitude = contentResolverCursor.getFloat(longitudeIdx);
			        	// This runs once for each uncached media item during the query, so a
			        	// library with no cache makes one geocoder call per image or video.
			        	Address address = Util.getAddress(getContext(), latitude, longitude);
			        	
			        	if(address != null) {
			        		ContentValues values = new ContentValues();
			        		values.put("_id", contentResolverCursor.getInt(mediaIdIdx));
			        		values.put("locality", address.getLocality());
			        		values.put("thoroughfare", address.getThoroughfare());
			        		values.put("feature", address.getFeatureName());
			        		values.put("countryName", address.getCountryName());
			        		values.put("addressLines", address.getAddressLine(0));
			        		// The row is inserted before the result row is added, so the next
			        		// query sees this item as BOTH with count 1, while this query reports
			        		// it with count 0.
			        		database.insert(TABLE_NAME, null, values);
			        		matrixCursor.addRow(new Object[]{ 
			        				contentResolverCursor.getInt(mediaIdIdx),
			        				contentResolverCursor.getString(dataIdx),
			        				contentResolverCursor.getLong(sizeIdx),
			        				contentResolverCursor.getFloat(latitudeIdx),
			        				contentResolverCursor.getFloat(longitudeIdx),
			        				contentResolverCursor.getInt(orientationIdx),
			        				contentResolverCursor.getLong(dateAddedIdx),
			        				contentResolverCursor.getInt(bucketIdIdx),
			        				0,
			        				address.getLocality(),
			        				address.getThoroughfare(),
			        				address.getFeatureName(),
			        				address.getCountryName(),
			        				address.getAddressLine(0)});
			        	} else {
			        		// Geocoding failed, so nothing is cached, and this item is looked up
			        		// again on every query until geocoding succeeds; its address columns
			        		// hold empty strings.
			        		matrixCursor.addRow(new Object[]{ 
		        				contentResolverCursor.getInt(mediaIdIdx),
		        				contentResolverCursor.getString(dataIdx),
		        				contentResolverCursor.getLong(sizeIdx),
		        				contentResolverCursor.getFloat(latitudeIdx),
		        				contentResolverCursor.getFloat(longitudeIdx),
		        				contentResolverCursor.getInt(orientationIdx),
		        				contentResolverCursor.getLong(dateAddedIdx),
		        				contentResolverCursor.getInt(bucketIdIdx),
			        			0,
			        			"",
			        			"",
			        			"", 
			        			"",
			        			""});
			        	}
			            break;
			        // Address fields come from the cached row; the other values are in the same
			        // column order and units as the RIGHT rows, with count 1.
			        case BOTH: // handle case where a row with the same ID is in both cursors  
			        	matrixCursor.addRow(new Object[]{
			        			contentResolverCursor.getInt(mediaIdIdx),
		        				contentResolverCursor.getString(dataIdx),
		        				contentResolverCursor.getLong(sizeIdx),
		        				contentResolverCursor.getFloat(latitudeIdx),
		        				contentResolverCursor.getFloat(longitudeIdx),
		        				contentResolverCursor.getInt(orientationIdx),
		        				contentResolverCursor.getLong(dateAddedIdx),
		        				contentResolverCursor.getInt(bucketIdIdx),
		        				1,
		        				cursor.getString(localityIdx),
				        		cursor.getString(thoroughfareIdx),
				        		cursor.getString(featureIdx),
				        		cursor.getString(countryNameIdx),
				        		cursor.getString(addressLinesIdx)});
			            break; 
			    }
			}
		
		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
