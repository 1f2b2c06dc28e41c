/*
 * Keeps per-media and per-album flags, plus a cache of geocoded addresses, in a local SQLite
 * database reached through a MediaDatabaseHelper. Each query or write method opens the writable
 * database, does its work and closes it before returning. Media rows are keyed by a numeric media
 * id and album rows by a bucket id string, and both are read back as HashMaps keyed by those ids.
 * Coordinates are written as Double.toString text into both the media and geocode tables.
 * getMediaMap joins the two tables on equal latitude and longitude to attach a cached Address to
 * each media entry.
 */
package com.norrinia.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaDBManager {

	static final String logTag = MediaDBManager.class.getSimpleName();

	/**
	 * One media-table row plus its joined address; latitude and longitude default to 0, which
	 * setAddress treats as no position.
	 */
	static public class MediaDBInfo {
		public long id;
		public boolean favorite;
		public int weight;
		public double latitude = 0;
		public double longitude = 0;
		public long dateAdded;
		public Address addr;
	}
	
	/**
	 * One album-table row keyed by a bucket id string; dateCreated and dateAdded hold
	 * System.currentTimeMillis values written by insertAlbum and updateAlbum.
	 */
	static public class AlbumDBInfo {
		public String id;
		public boolean favorite;
		public int weight;
		public long dateCreated;
		public long dateAdded;
		public Address addr;
		public double latitude = 0;
		public double longitude = 0;
	}
	/**
	 * Supplies the database that each method below opens with getWritableDatabase and closes
	 * itself.
	 */
	private MediaDatabaseHelper dbHelper = null;


	public MediaDBManager(Context context) {
		dbHelper = new MediaDatabaseHelper(context);
	}

	// MediaDBInfo Manager
	public void insert(ArrayList items) {

		// Inserts one media row per element through the same open database, and each element must
		// be a MediaDBInfo or the cast throws ClassCastException. Weight is not written, so the
		// table schema decides its starting value. A row that fails is skipped without error,
		// because db.insert returns -1 rather than throwing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		for (int i = 0; i < items.size(); i++) {

			MediaDBInfo info = (MediaDBInfo) items.get(i);

			ContentValues values = new ContentValues();
			// media_id is stored as decimal text, the same form that updateMedia and deleteMedia
			// bind in their where clauses.
			values.put("media_id",
					Long.toString(info.id));
			values.put("favorite", info.favorite);
			// Coordinates go in as Double.toString text, e.g. 37.5 becomes "37.5", which is also
			// how insertAddress writes the geocode table and how getAddress binds its lookup.
			values.put("latitude",
					Double.toString(info.latitude));
			values.put("longitude",
					Double.toString(info.longitude));

			db.insert("media", null, values);
		}

		db.close();
	}

	/**
	 * Single-row form of insert; returns the new row id, or -1 when SQLite reports an error.
	 */
	public long insert(MediaDBInfo info) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("media_id", Long.toString(info.id));
		values.put("favorite", info.favorite);
		values.put("latitude",
				Double.toString(info.latitude));
		values.put("longitude",
				Double.toString(info.longitude));

		long newId = db.insert("media", null, values);
		db.close();

		return newId;
	}

	/**
	 * Returns every media row, keyed by its Long-boxed media id, with any geocode row whose
	 * coordinates equal its own attached. Because of the LEFT OUTER JOIN, media rows with no
	 * matching geocode row still appear. A later row with the same id replaces an earlier one in
	 * the map.
	 */
	public HashMap getMediaMap() {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT * FROM media media LEFT OUTER JOIN geocode geo ON (media.latitude = geo.latitude AND media.longitude = geo.longitude)",
						null);

		HashMap map = new HashMap();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				MediaDBInfo item = new MediaDBInfo();

				item.id = cursor
						.getLong(cursor
								.getColumnIndex("media_id"));
				item.favorite = (cursor
						.getInt(cursor
								.getColumnIndex("favorite")) != 0);
				item.weight = cursor
						.getInt(cursor
								.getColumnIndex("weight"));

				item.latitude = cursor
						.getDouble(cursor
								.getColumnIndex("latitude"));
				item.longitude = cursor
						.getDouble(cursor
								.getColumnIndex("longitude"));

				// With no matching geocode row the joined addressLines column is null, so
				// TextUtils.isEmpty is true and item.addr stays null; an empty stored address line
				// is handled the same way.
				if (!TextUtils.isEmpty(cursor
						.getString(cursor
								.getColumnIndex("addressLines")))) {
					Address addr = new Address(null);
					addr.setAddressLine(
							0,
							cursor.getString(cursor
									.getColumnIndex("addressLines")));
					addr.setFeatureName(cursor.getString(cursor
							.getColumnIndex("feature")));
					addr.setThoroughfare(cursor.getString(cursor
							.getColumnIndex("thoroughfare")));
					addr.setLocality(cursor.getString(cursor
							.getColumnIndex("locality")));
					addr.setAdminArea(cursor.getString(cursor
							.getColumnIndex("adminArea")));
					addr.setCountryName(cursor.getString(cursor
							.getColumnIndex("countryName")));
					item.addr = addr;
				}

				map.put(item.id, item);
			}
		}

		cursor.close();
		db.close();

		return map;
	}

	/**
	 * Fills info.addr for the given position and prefers the cached geocode row. It falls back to
	 * Util.getAddressExt, stamps that result with the coordinates and caches it with
	 * insertAddress, so a later call for the same position finds it in the table. The context is
	 * used only by the fallback.
	 */
	public void setAddress(Context context, MediaDBInfo info, double latitude,
			double longitude) {
		// (0, 0) is the fields' default, so it counts as no position and info.addr is left
		// unchanged.
		if (!(latitude == 0 && longitude == 0)) {
			Address addr = getAddress(latitude, longitude);

			if (addr == null) {
				addr = Util.getAddressExt(context, latitude, longitude);
				if (addr != null) {
					addr.setLatitude(latitude);
					addr.setLongitude(longitude);
					insertAddress(addr, latitude, longitude);
				}
			}

			// When both lookups return null, info.addr is overwritten with null.
			info.addr = addr;
		}
	}

	/**
	 * Writes favorite and weight to the row whose media_id matches info.id and returns the number
	 * of rows changed. It returns 0 for a null info, without opening the database, and also for an
	 * id that has no row. Coordinates are left as they were.
	 */
	public int updateMedia(MediaDBInfo info) {
		int count = 0;
		if (info != null) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("media_id",
					Long.toString(info.id));
			values.put("favorite", info.favorite);
			values.put("weight", info.weight);

			count = db.update("media", values,
					"media_id = ?",
					new String[] { Long.toString(info.id) });

			Log.d(logTag, "[updateMedia] count: " + count);

			db.close();
		}

		return count;
	}

	/**
	 * Removes rows whose media_id equals info.id and returns how many were deleted; info must not
	 * be null.
	 */
	public int deleteMedia(MediaDBInfo info) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = db.delete("media",
				"media_id = ?",
				new String[] { Long.toString(info.id) });

		Log.d(logTag, "[deleteMedia] count: " + count);

		db.close();

		return count;
	}

	// Address Manager

	public Address getAddress(double latitude, double longitude) {

		// Looks up the cached geocode row for the exact coordinates, bound as Double.toString
		// text, and returns it as an Address, or null when none exists. Only the first matching
		// row is read.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db
				.rawQuery(
						"SELECT  * FROM geocode WHERE latitude = ? AND longitude = ?",
						new String[] { Double.toString(latitude),
								Double.toString(longitude) });

		Address addr = null;

		if (cursor != null && cursor.moveToNext()) {
			addr = new Address(null);
			addr.setAddressLine(0, cursor.getString(cursor
					.getColumnIndex("addressLines")));
			addr.setFeatureName(cursor.getString(cursor
					.getColumnIndex("feature")));
			addr.setThoroughfare(cursor.getString(cursor
					.getColumnIndex("thoroughfare")));
			addr.setLocality(cursor.getString(cursor
					.getColumnIndex("locality")));
			addr.setAdminArea(cursor.getString(cursor
					.getColumnIndex("adminArea")));
			addr.setCountryName(cursor.getString(cursor
					.getColumnIndex("countryName")));
			// Unlike getMediaMap, this also copies the stored coordinates onto the Address.
			addr.setLatitude(cursor
					.getDouble(cursor
							.getColumnIndex("latitude")));
			addr.setLongitude(cursor
					.getDouble(cursor
							.getColumnIndex("longitude")));
		}

		cursor.close();
		db.close();

		return addr;
	}

	public long insertAddress(Address addr, double latitude, double longitude) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("addressLines", addr.getAddressLine(0));
		values.put("feature",
				addr.getFeatureName());
		values.put("thoroughfare",
				addr.getThoroughfare());
		values.put("locality",
				addr.getLocality());
		values.put("adminArea",
				addr.getAdminArea());
		values.put("countryName",
				addr.getCountryName());
		values.put("latitude",
				Double.toString(latitude));
		values.put("longitude",
				Double.toString(longitude));

		long newId = db.insert("geocode", null, values);
		db.close();

		return newId;
	}

	// AlbumDBInfo Manager
	
	public void insertAlbum(AlbumDBInfo info) {
		
		// Inserts the album row or, if the insert is ignored, updates the existing row instead. So
		// date_created is set only by the first insert, while a repeat call refreshes favorite,
		// weight and date_added.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("bucket_id", info.id);
		values.put("favorite", info.favorite);
		values.put("date_created", System.currentTimeMillis());
		values.put("date_added", System.currentTimeMillis());

		
		// With CONFLICT_IGNORE, insertWithOnConflict returns -1 instead of throwing when a table
		// constraint rejects the row; -1 also comes back on other insert errors.
		int id = (int)db.insertWithOnConflict("album", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		
		if( id == -1 ) {
			updateAlbum(info);
		}
		
		db.close();
	}

	/**
	 * Batch insert with plain db.insert, so a row that clashes with an existing album is not
	 * updated as it is in the single-item form. Each element must be an AlbumDBInfo.
	 */
	public void insertAlbum(ArrayList items) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		for (int i = 0; i < items.size(); i++) {

			AlbumDBInfo info = (AlbumDBInfo) items.get(i);

			ContentValues values = new ContentValues();

			values.put("bucket_id", info.id);
			values.put("favorite", info.favorite);
			// The two timestamps come from separate clock reads, so they can differ by a
			// millisecond.
			values.put("date_created", System.currentTimeMillis());
			values.put("date_added", System.currentTimeMillis());

			
			db.insert("album", null, values);
		}

		db.close();
	}

	/**
	 * Sets favorite, weight and date_added (to now) on the row with a matching bucket_id and
	 * returns the number of rows changed. It returns 0 for a null info, without opening the
	 * database.
	 */
	public int updateAlbum(AlbumDBInfo info) {
		int count = 0;

		if (info != null) {

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("favorite", info.favorite);
			values.put("weight", info.weight);
			values.put("date_added", System.currentTimeMillis());


			count = db.update("album", values,
					"bucket_id = ?",
					new String[] { info.id });

			db.close();
		}

		return count;
	}

	/**
	 * Deletes album rows by bucket_id and returns how many were removed; info must not be null.
	 */
	public int deleteAlbum(AlbumDBInfo info) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = db.delete("album",
				"bucket_id = ?",
				new String[] { info.id });

		db.close();

		return count;
	}

	/**
	 * Reads every album row into a HashMap keyed by bucket_id, and a duplicate id keeps the last
	 * row read. addr and the coordinates stay at their defaults.
	 */
	public HashMap getAlbumMap() {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("SELECT  * FROM album", null);

		HashMap map = new HashMap();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				AlbumDBInfo info = new AlbumDBInfo();

				info.id = cursor.getString(cursor
								.getColumnIndex("bucket_id"));
				info.favorite = (cursor
						.getInt(cursor
								.getColumnIndex("favorite")) != 0);
				info.weight = cursor
						.getInt(cursor
								.getColumnIndex("weight"));
				
				info.dateCreated = cursor
				.getLong(cursor
						.getColumnIndex("date_created"));

				info.dateAdded = cursor
				.getLong(cursor
						.getColumnIndex("date_added"));
				
				Log.d(logTag, "info.dateAdded: " + cursor
						.getLong(cursor
								.getColumnIndex("date_created")));

				map.put(info.id, info);
			}
		}

		cursor.close();
		db.close();

		return map;
	}

	// Copies the app database file, for debugging, next to it in the app's private storage
	public static void dumpDB() {
		File dbDir = null;
		File dumpFile = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		// Fixed path into the app's private data directory. The copy goes to db_dump.db in the same
		// private folder, which other apps cannot read, and overwrites any earlier dump.
		File dbFile = new File("/data/data/com.norrinia.poppo/databases/poppo.db");
		try {
		    fis = new FileInputStream(dbFile);
		    dbDir = dbFile.getParentFile();
		    dumpFile = new File(dbDir, "db_dump.db");
		    fos = new FileOutputStream(dumpFile);
		    // Copies one byte per read, with no buffer, until read returns -1 at end of file.
		    while (true) {
		        int nextByte = fis.read();
		       
		        if (nextByte != -1) {fos.write(nextByte);}
		        else {break;} 
		    }
		    fos.flush();
		    Log.d(logTag, "DB dump OK");
		    
		} catch (Exception e) {
		    // Any failure, such as a missing source file, is logged and not rethrown.
		    e.printStackTrace();
		    Log.d(logTag, "DB dump ERROR");
		} finally {
		    // Output is closed before input; an IOException from closing is ignored.
		    try {
		        if (fos != null) {
		            fos.close();
		        }
		        if (fis != null) {
		            fis.close();
		        }
		    } catch (IOException ioe) {}
		}
	}
}
