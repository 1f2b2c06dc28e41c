/*
 * Creates and versions the SQLite file holding three tables: media rows keyed by media_id, cached
 * reverse-geocode addresses keyed by latitude and longitude, and album rows keyed by bucket_id.
 * SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the stored version is older;
 * upgrading drops and rebuilds every table, discarding all stored data.
 */
package com.norrinia.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class MediaDatabaseHelper extends SQLiteOpenHelper {

	private static final String TABLE_MEDIA = "media";
	private static final String COLUMN_MEDIA_ID = "media_id";
	private static final String COLUMN_BUCKET_ID = "bucket_id";
	private static final String COLUMN_FAVORITE = "favorite";
	private static final String COLUMN_WEIGHT = "weight";
	private static final String COLUMN_DATE_ADDED = "date_added";
	private static final String COLUMN_DATE_CREATED = "date_created";

	private static final String COLUMN_LATITUDE = "latitude";
	private static final String COLUMN_LONGITUDE = "longitude";

	/**
	 * media_id is the sole primary key, so a second plain insert with the same id violates the
	 * constraint.
	 */
	private static final String SQL_CREATE_MEDIA = "create table " + TABLE_MEDIA + " ("
			+ COLUMN_MEDIA_ID + " TEXT not null, "
			+ COLUMN_DATE_ADDED + " INTEGER, "
			+ COLUMN_FAVORITE + " INTEGER, "
			+ COLUMN_WEIGHT + " INTEGER, "
			+ COLUMN_LATITUDE + " DOUBLE, "
			+ COLUMN_LONGITUDE + " DOUBLE, "
			+ "PRIMARY KEY (" + COLUMN_MEDIA_ID + "));";

	private static final String TABLE_GEOCODE = "geocode";
	/**
	 * The composite key stores one address per exact coordinate pair; coordinates that differ in
	 * any decimal place get separate rows.
	 */
	private static final String SQL_CREATE_GEOCODE = "create table " + TABLE_GEOCODE + " ("
			+ COLUMN_LATITUDE + " DOUBLE,"
			+ COLUMN_LONGITUDE + " DOUBLE,"
			+ "feature TEXT, "
			+ "thoroughfare TEXT, "
			+ "locality TEXT, "
			+ "adminArea TEXT, "
			+ "countryName TEXT, "
			+ "addressLines TEXT, "
			+ "PRIMARY KEY (" + COLUMN_LATITUDE + ", " + COLUMN_LONGITUDE + "));";

	private static final String TABLE_ALBUM = "album";
	private static final String SQL_CREATE_ALBUM = "create table "
			+ TABLE_ALBUM + " ("
			+ COLUMN_BUCKET_ID + " TEXT not null, "
			+ COLUMN_DATE_CREATED + " INTEGER, "
			+ COLUMN_DATE_ADDED + " INTEGER, "
			+ COLUMN_FAVORITE + " INTEGER, "
			+ COLUMN_WEIGHT + " INTEGER, "
			+ COLUMN_LATITUDE + " DOUBLE, "
			+ COLUMN_LONGITUDE + " DOUBLE, "
			+ "PRIMARY KEY (" + COLUMN_BUCKET_ID + "));";

	private static final String DATABASE_NAME = "poppo.db";
	/**
	 * Raising this value makes existing installs run onUpgrade the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 4;

	MediaDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(MediaDBManager.logTag, "onCreate database");
		db.execSQL(SQL_CREATE_MEDIA);
		db.execSQL(SQL_CREATE_GEOCODE);
		db.execSQL(SQL_CREATE_ALBUM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MediaDBManager.logTag, "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps each drop from failing when a table is absent, and dropping before
		// onCreate prevents create-table errors on names that already exist.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GEOCODE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALBUM);
		onCreate(db);
	}
}
