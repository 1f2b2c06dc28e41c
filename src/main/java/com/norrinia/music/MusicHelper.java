/*
 * Queries the device's external audio collection for entries flagged as music and turns each row
 * into a MusicInfo. getMusicList runs the query sorted by title, reads six columns per row, logs
 * each title and path, and returns a list that is empty rather than null when the query yields no
 * cursor.
 */
package com.norrinia.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class MusicHelper {
	private static final String logTag = MusicHelper.class.getSimpleName();
	public static ArrayList getMusicList(Context context) {
		ArrayList musicList = new ArrayList();
		ContentResolver cr = context.getContentResolver();
			// The selection IS_MUSIC != 0 keeps only audio entries flagged as music, and rows come
			// back by TITLE ascending, which is the order of the returned list.
			Cursor cursor = cr.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
					null, 
					MediaStore.Audio.Media.IS_MUSIC + "!= 0", 
					null, 
					MediaStore.Audio.Media.TITLE +" ASC");
			// No provider or no mounted storage gives a null cursor and an empty list.
			if(cursor == null) {
				return musicList;
			}

			// Column indexes are looked up once, outside the loop; getColumnIndex returns -1 for a
			// column the provider does not supply.
			int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int dateAddedColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
			int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			// loop through the query result
			if(cursor != null) {
				while (cursor.moveToNext()) {
					// get the result variable values
					long id = cursor.getLong(idColumn);
					String title = cursor.getString(titleColumn);
					String artist = cursor.getString(artistColumn);
					long dateAdded = cursor.getLong(dateAddedColumn);
					long duration = cursor.getLong(durationColumn);
					String data = cursor.getString(dataColumn);
					
					Log.d(logTag, "title: " + title + " / data: " + data);
					
					musicList.add(new MusicInfo(id,title,artist,duration,dateAdded, data));
				}
			}
			// The cursor is closed only after every row has been copied into the list.
			cursor.close();
		return musicList;	

		
	}
	
}
