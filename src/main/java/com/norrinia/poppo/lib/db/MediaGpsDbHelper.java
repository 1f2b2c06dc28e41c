/*
 * SQLiteOpenHelper for MediaGpsProvider. It opens DB_NAME at DB_VERSION, runs CREATE_TABLE_SQL on
 * the first open, and rebuilds the table when the version rises.
 */
package com.norrinia.poppo.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens MediaGpsProvider's database and makes its table.
 */
class MediaGpsDbHelper extends SQLiteOpenHelper {

	MediaGpsDbHelper(Context context) {
		// Raising DB_VERSION runs onUpgrade on the next open, which empties the table.
		super(context, MediaGpsProvider.DB_NAME, null, MediaGpsProvider.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MediaGpsProvider.CREATE_TABLE_SQL);
	}

	/**
	 * The table only caches addresses, so it is made again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + MediaGpsProvider.TABLE_NAME);
		// All existing rows are lost; the new table starts empty.
		onCreate(db);
	}
}
