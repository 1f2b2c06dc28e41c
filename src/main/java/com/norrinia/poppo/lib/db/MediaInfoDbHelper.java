/*
 * SQLiteOpenHelper for MediaInfoProvider. It opens DB_NAME at DB_VERSION, runs CREATE_TABLE_SQL on
 * the first open, and rebuilds the table when the version rises.
 */
package com.norrinia.poppo.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens MediaInfoProvider's database and makes its table.
 */
class MediaInfoDbHelper extends SQLiteOpenHelper {

	MediaInfoDbHelper(Context context) {
		// Raising DB_VERSION runs onUpgrade on the next open, which empties the table.
		super(context, MediaInfoProvider.DB_NAME, null, MediaInfoProvider.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MediaInfoProvider.CREATE_TABLE_SQL);
	}

	/**
	 * The table only caches addresses, so it is made again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + MediaInfoProvider.TABLE_NAME);
		// All existing rows are lost; the new table starts empty.
		onCreate(db);
	}
}
