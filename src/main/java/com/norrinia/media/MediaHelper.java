/*
 * Reads images, videos and music from the MediaStore files table into MediaInfo objects and groups
 * them into BucketInfo albums. It also copies, moves, renames, rotates and deletes media, and the
 * methods that take a Context also keep the matching MediaStore rows in step. A typical flow
 * builds the album list with getBucketList and then passes it to a getMediaInfoList overload,
 * which reads every matching row and sets each album's list by bucket id. The WithAll variants
 * then put an extra album holding every item at index 0. The flat result and the per-album lists
 * hold the same MediaInfo objects, so edits such as movePhoto rewriting id and path show up in
 * both. The class keeps no mutable state of its own; the lists and objects passed in belong to the
 * caller and are changed in place.
 */
package com.norrinia.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.norrinia.util.SysUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class MediaHelper {
	private static final String TAG = "MediaHelper";
	/**
	 * upper() folds names to capitals before comparing, so "beach" and "Beach" sort next to each
	 * other instead of all capitals coming first.
	 */
	public static final String DEFAULT_BUCKET_SORT_ORDER = "upper(" + MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
			+ ") ASC";
	/**
	 * Oldest capture first. The media queries below order by DATE_MODIFIED descending instead.
	 */
	public static final String DEFAULT_IMAGE_SORT_ORDER = MediaStore.Images.Media.DATE_TAKEN + " ASC";
	public static final String DEFAULT_VIDEO_SORT_ORDER = MediaStore.Video.Media.DATE_TAKEN + " ASC";
	/**
	 * Matches image and video rows only. The two tests are joined by OR, so any selection that
	 * adds an AND must wrap this in parentheses, as the time-range and by-path queries below do.
	 */
	private final static String MEDIA_TYPE_SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
			+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
			+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
	/**
	 * The unbalanced parentheses only work because the provider wraps the selection in
	 * parentheses. The WHERE clause then closes after the type test and "group by
	 * (bucket_display_name)" follows, so one row comes back per album name. Two folders with the
	 * same display name therefore collapse into one bucket.
	 */
	private static final String GROUP_BY_QUERY = MEDIA_TYPE_SELECTION + ") group by ("
			+ MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;
	public static final String DEFAULT_CAMERA_DIR_NAME = "/DCIM/Camera";
	public static final String DEFAULT_APP_ALBUM_PARENT_DIR_NAME = "Pictures";

	private static final Comparator comparator = new DateAddedComparator();

	/**
	 * Returns one BucketInfo per album name that holds at least one image or video, ordered by
	 * name, with any album named "Camera" moved to the front. Only id, name and path are set; list
	 * and the counts stay unset until getMediaInfoList fills them. A null cursor yields an empty
	 * list.
	 */
	public static ArrayList getBucketList(final Context context) {
		long start = System.currentTimeMillis();

		ArrayList items = new ArrayList();
		// Specify the colums we want to include in the result.
		String[] projection = new String[] { MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATA, };

		// Specify the where we want to include in the result.
		String where = GROUP_BY_QUERY;
		// The "external" files URI covers every kind of file on the external volume; the selection
		// narrows it to images and videos.
		Uri baseUri = MediaStore.Files.getContentUri("external");
		baseUri = baseUri.buildUpon().build();

		// Query for all albums, sorted in ascending order of their names.
		Cursor cursor = context.getContentResolver().query(baseUri, // Uri.
				projection, // The columns to return for each row
				where, // Selection criteria
				null, // Selection arguments
				DEFAULT_BUCKET_SORT_ORDER); // The sort order for the rows.

		if (cursor != null) {

			int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
			int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
			int bucketDataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

			while (cursor.moveToNext()) {

				BucketInfo album = new BucketInfo();
				album.setId(cursor.getString(bucketIdColumnIndex));
				album.name = cursor.getString(bucketNameColumnIndex);
				// After grouping, DATA holds one file path from the group, so the folder path is
				// taken from that file's parent.
				album.path = new File(cursor.getString(bucketDataColumnIndex)).getParent();

				// The camera album always comes first
				if (album.name.equals("Camera")) {
					// Inserting at index 0 shifts every album added so far down by one; the name
					// test is exact and case-sensitive.
					items.add(0, album);
				} else {
					items.add(album);
				}

			}
			cursor.close();
		}

		return items;
	}

	/**
	 * Same as the three-argument overload, but the image and video totals are computed into a
	 * throwaway array and discarded.
	 */
	public static ArrayList getMediaInfoList(final Context context, final ArrayList listBucket) {
		int[] count = new int[2];
		return getMediaInfoList(context, listBucket, count);
	}

	/**
	 * 
	 * @param context
	 * @param listBucket
	 * @param count
	 *            , count[0] : total numbers of image count[1] : total numbers of video
	 * @return
	 */
	public static ArrayList getMediaInfoList(final Context context, final ArrayList listBucket, int[] count) {
		// The bucket list must already be built, since only albums in listBucket receive item
		// lists; albums found in the rows but missing from listBucket are ignored. count must be
		// non-null with at least two slots, because both are written without a check. When the
		// cursor is null, the buckets and count are left untouched and an empty list is returned.
		LogU.d(TAG, "[getMediaInfoList]");
		long start = System.currentTimeMillis();
		ArrayList result = new ArrayList();

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		// The "distinct" query parameter asks the provider to return unique rows only.
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION };

		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, MEDIA_TYPE_SELECTION, null,
				MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int sizeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int latColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
			int lngColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
			int oriColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
			int bucketColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);

			Map bucketsKeyValue = new HashMap();

			int imageCount = 0, videoCount = 0;
			while (mediaCursor.moveToNext()) {
				long size = mediaCursor.getLong(sizeColumn);
				// Skip zero-size files
				if (size > 0) {
					MediaInfo mediaInfo = new MediaInfo();
					mediaInfo.id = mediaCursor.getInt(idColumn);
					mediaInfo.bucket_id = mediaCursor.getString(bucketColumn);

					mediaInfo.path = mediaCursor.getString(dataColumn);
					mediaInfo.mediaType = mediaCursor.getInt(mediaTypeColumn);
					// Only image and video rows are selected, so every non-video row counts as an
					// image.
					if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
						videoCount++;
					else
						imageCount++;
					// DATE_MODIFIED is in seconds, while dateAdded is kept in milliseconds:
					// 1,500,000,000 s becomes 1,500,000,000,000 ms. The field is named dateAdded
					// but holds the modification time.
					mediaInfo.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
					mediaInfo.ori = mediaCursor.getInt(oriColumn);

					mediaInfo.latitude = mediaCursor.getDouble(latColumn);
					mediaInfo.longitude = mediaCursor.getDouble(lngColumn);

					// The same object is added to result and to its bucket's list below, so both
					// lists stay in newest-first order and share instances.
					result.add(mediaInfo);

					// Re-structure buckets by key/value format
					String bucket_id = mediaCursor.getString(bucketColumn);
					// Groups by BUCKET_ID, not by display name, so this matching is finer than the
					// grouping in getBucketList.
					ArrayList bucketList = (ArrayList) bucketsKeyValue.get(bucket_id);
					if (bucketList != null) {
						bucketList.add(mediaInfo);
					} else {
						bucketList = new ArrayList();
						bucketList.add(mediaInfo);
						bucketsKeyValue.put(bucket_id, bucketList);
					}

				}

			}
			mediaCursor.close();

			// Put bucked keys & values into album.list
			for (int i = 0; i < listBucket.size(); i++) {
				BucketInfo bucketInfo = (BucketInfo) listBucket.get(i);
				// Lookup uses the id that getBucketList stored with setId; an album with no rows
				// in the map gets a fresh empty list instead of keeping an old one.
				ArrayList bucketValue = (ArrayList) bucketsKeyValue.get(bucketInfo.getId());

				if (bucketValue != null) {
					bucketInfo.list = bucketValue;
				} else {
					bucketInfo.list = new ArrayList();
				}

			}

			count[0] = imageCount;
			count[1] = videoCount;
		}

		return result;
	}

	/**
	 * Fills the albums, then puts a "Photo" album holding every image and video at index 0. It has
	 * no id and an empty path. It is added after the matching step, so it is not matched against
	 * the map, and each call adds another such album.
	 */
	public static ArrayList getMediaInfoListWithAll(Context context, ArrayList listBucket) {
		int[] count = new int[2];
		ArrayList listAll = getMediaInfoList(context, listBucket, count);

		BucketInfo albumAll = new BucketInfo();
		albumAll.list = listAll;
		albumAll.path = "";
		albumAll.name = "Photo";
		albumAll.imageCount = count[0];
		albumAll.videoCount = count[1];
		listBucket.add(0, albumAll);
		return listAll;
	}

	/**
	 * Same query and row filter as the bucket overloads, without grouping or counting; returns
	 * every non-empty image and video, newest modified first.
	 */
	public static ArrayList getMediaInfoList(final Context context) {
		ArrayList result = new ArrayList();

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION };

		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, MEDIA_TYPE_SELECTION, null,
				MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int sizeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int latColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
			int lngColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
			int oriColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
			int bucketColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);

			while (mediaCursor.moveToNext()) {
				long size = mediaCursor.getLong(sizeColumn);
				// Skip zero-size files
				if (size > 0) {
					MediaInfo mediaInfo = new MediaInfo();
					mediaInfo.id = mediaCursor.getInt(idColumn);
					mediaInfo.bucket_id = mediaCursor.getString(bucketColumn);

					mediaInfo.path = mediaCursor.getString(dataColumn);
					mediaInfo.mediaType = mediaCursor.getInt(mediaTypeColumn);

					mediaInfo.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
					mediaInfo.ori = mediaCursor.getInt(oriColumn);
					mediaInfo.latitude = mediaCursor.getDouble(latColumn);
					mediaInfo.longitude = mediaCursor.getDouble(lngColumn);
					result.add(mediaInfo);

				}

			}
			mediaCursor.close();
		}

		return result;
	}

	// Selection for rows whose date_added lies within endTime of startTime
	private static String buildDateAddedRange(long startTime, long endTime) {
		// The expression below, start - date_added > -end AND start - date_added < end, reduces to
		// |start - date_added| < end. With start 1000 and end 60, rows with date_added from 941 to
		// 1059 match. An end of 0 or less matches nothing.
		String startText = Long.toString(startTime);
		String negatedEndText = Long.toString(-endTime);

		// DATE_ADDED is stored in seconds, so both arguments must be in seconds for the window to
		// mean anything.
		return " ( " + startText + " - " + MediaStore.Files.FileColumns.DATE_ADDED + " > " + negatedEndText
				+ " ) AND ( " + startText + " - " + MediaStore.Files.FileColumns.DATE_ADDED + " < "
				+ Long.toString(endTime) + " ) ";
	}

	/**
	 * Like the bucket overload, but it keeps only rows whose DATE_ADDED lies strictly within
	 * endTime seconds of startTime, and it assigns no album lists. count may be null here, and
	 * then totals are not reported.
	 */
	public static ArrayList getMediaInfoList(final Context context, long startTime, long endTime, int[] count) {
		LogU.d(TAG, "[getMediaInfoList]");
		long start = System.currentTimeMillis();
		ArrayList result = new ArrayList();

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION };

		// check start & end time
		String timeSelection = buildDateAddedRange(startTime, endTime);
		// Each part is parenthesised because MEDIA_TYPE_SELECTION contains an OR: without the
		// brackets, AND binds tighter and the time test would apply only to the image clause.
		String typeAndTimeSelection = "( " + MEDIA_TYPE_SELECTION + " ) AND ( " + timeSelection + " ) ";

		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, typeAndTimeSelection, null,
				MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int sizeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int latColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
			int lngColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
			int oriColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
			int bucketColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);

			Map bucketsKeyValue = new HashMap();

			int imageCount = 0, videoCount = 0;
			while (mediaCursor.moveToNext()) {
				long size = mediaCursor.getLong(sizeColumn);
				// Skip zero-size files
				if (size > 0) {
					MediaInfo mediaInfo = new MediaInfo();
					mediaInfo.id = mediaCursor.getInt(idColumn);
					mediaInfo.bucket_id = mediaCursor.getString(bucketColumn);
					mediaInfo.path = mediaCursor.getString(dataColumn);
					mediaInfo.mediaType = mediaCursor.getInt(mediaTypeColumn);
					if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
						videoCount++;
					else
						imageCount++;

					mediaInfo.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
					mediaInfo.ori = mediaCursor.getInt(oriColumn);

					mediaInfo.latitude = mediaCursor.getDouble(latColumn);
					mediaInfo.longitude = mediaCursor.getDouble(lngColumn);

					result.add(mediaInfo);

					// Re-structure buckets by key/value format
					String bucket_id = mediaCursor.getString(bucketColumn);
					ArrayList bucketList = (ArrayList) bucketsKeyValue.get(bucket_id);
					if (bucketList != null) {
						bucketList.add(mediaInfo);
					} else {
						bucketList = new ArrayList();
						bucketList.add(mediaInfo);
						bucketsKeyValue.put(bucket_id, bucketList);
					}

				}

			}
			mediaCursor.close();

			// Counts are written only when the cursor was non-null, so a caller's array keeps its
			// old values when the query fails.
			if (count != null) {
				count[0] = imageCount;
				count[1] = videoCount;
			}
		}

		return result;
	}

	/**
	 * Same as the no-argument getBucketList, but it groups only rows of one media type, so albums
	 * holding none of that type are left out. mediaType is placed into the SQL as a number, and
	 * the same parenthesis trick closes the WHERE clause.
	 */
	public static ArrayList getBucketList(final Context context, final int mediaType) {
		ArrayList items = new ArrayList();
		// Specify the colums we want to include in the result.
		String[] projection = new String[] { MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATA, };

		// Specify the where we want to include in the result.
		String where = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + mediaType + ") group by ("
				+ MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;
		Uri baseUri = MediaStore.Files.getContentUri("external");
		baseUri = baseUri.buildUpon().build();
		// Query for all albums, sorted in ascending order of their names.
		Cursor cursor = context.getContentResolver().query(baseUri, // Uri.
				projection, // The columns to return for each row
				where, // Selection criteria
				null, // Selection arguments
				DEFAULT_BUCKET_SORT_ORDER); // The sort order for the rows.

		if (cursor != null) {

			int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
			int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
			int bucketDataColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

			while (cursor.moveToNext()) {

				BucketInfo album = new BucketInfo();
				album.setId(cursor.getString(bucketIdColumnIndex));
				album.name = cursor.getString(bucketNameColumnIndex);
				album.path = new File(cursor.getString(bucketDataColumnIndex)).getParent();

				// The camera album always comes first
				if (album.name.equals("Camera")) {
					items.add(0, album);
				} else {
					items.add(album);
				}

			}
			cursor.close();
		}
		return items;
	}

	/**
	 * Puts an "All" album first whose count comes from the list size. Only MEDIA_TYPE_IMAGE is
	 * labelled "Image"; any other type, audio included, is labelled "Video" and counted as video.
	 */
	public static ArrayList getMediaInfoListWithAll(Context context, ArrayList listBucket, int mediaType) {
		ArrayList listAll = getMediaInfoList(context, listBucket, mediaType);

		BucketInfo albumAll = new BucketInfo();
		albumAll.list = listAll;
		albumAll.path = "";
		if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
			albumAll.name = "Image";
			albumAll.imageCount = listAll.size();
		} else {
			albumAll.name = "Video";
			albumAll.videoCount = listAll.size();
		}
		listBucket.add(0, albumAll);
		return listAll;
	}

	/**
	 * 
	 * @param context
	 * @param listBucket
	 * @param mediaType
	 *            : MEDIA_TYPE_IMAGE(1) or MEDIA_TYPE_VIDEO(3)
	 * @return
	 */
	public static ArrayList getMediaInfoList(final Context context, final ArrayList listBucket, int mediaType) {
		// listBucket must be non-null and built beforehand, as in the two-type overload; no image
		// or video totals are produced here.
		LogU.d(TAG, "[getImageMediaInfoList]");
		ArrayList result = new ArrayList();

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION };

		// check media type
		String typeSelection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + mediaType;

		// Unlike MEDIA_TYPE_SELECTION, this admits one type only. Only rows of the given type
		// are read, so buckets without that type get empty lists.
		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, typeSelection, null,
				MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int sizeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int latColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
			int lngColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
			int oriColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
			int bucketColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);

			Map bucketsKeyValue = new HashMap();

			while (mediaCursor.moveToNext()) {
				long size = mediaCursor.getLong(sizeColumn);
				if (size > 0) {
					MediaInfo mediaInfo = new MediaInfo();
					mediaInfo.id = mediaCursor.getInt(idColumn);
					mediaInfo.bucket_id = mediaCursor.getString(bucketColumn);
					mediaInfo.path = mediaCursor.getString(dataColumn);
					mediaInfo.mediaType = mediaCursor.getInt(mediaTypeColumn);
					mediaInfo.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
					mediaInfo.ori = mediaCursor.getInt(oriColumn);

					mediaInfo.latitude = mediaCursor.getDouble(latColumn);
					mediaInfo.longitude = mediaCursor.getDouble(lngColumn);
					result.add(mediaInfo);

					// Re-structure buckets by key/value format
					String bucket_id = mediaCursor.getString(bucketColumn);
					ArrayList bucketList = (ArrayList) bucketsKeyValue.get(bucket_id);
					if (bucketList != null) {
						bucketList.add(mediaInfo);
					} else {
						bucketList = new ArrayList();
						bucketList.add(mediaInfo);
						bucketsKeyValue.put(bucket_id, bucketList);
					}
				}
			}
			mediaCursor.close();

			// Put bucked keys & values into album.list
			for (int i = 0; i < listBucket.size(); i++) {
				BucketInfo bucketInfo = (BucketInfo) listBucket.get(i);
				ArrayList bucketValue = (ArrayList) bucketsKeyValue.get(bucketInfo.getId());

				if (bucketValue != null) {
					bucketInfo.list = bucketValue;
				} else {
					bucketInfo.list = new ArrayList();
				}
			}
		}
		return result;
	}

	/**
	 * Music files
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList/* <MediaInfo> */getMusicMediaInfoList(final Context context) {
		ArrayList listMusic = new ArrayList();

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.ARTIST, // audio.
				MediaStore.Files.FileColumns.TITLE, // general
				MediaStore.Files.FileColumns.DATA, // general
				MediaStore.Files.FileColumns.DISPLAY_NAME, // audio.
				MediaStore.Files.FileColumns.MEDIA_TYPE, // general
				MediaStore.Files.FileColumns.DURATION, // audio.
				MediaStore.Files.FileColumns.DATE_MODIFIED, // general
		};

		// check MUSIC
		String isMusicSelection = "is_music != 0";

		// orderBy
		String sort = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";

		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, isMusicSelection, null, sort);

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int durationColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);

			int artistColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ARTIST);
			int displayNameColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);

			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);

			while (mediaCursor.moveToNext()) {
				long duration = mediaCursor.getLong(durationColumn);
				if (duration > 0) {
					MediaInfo mediaInfo = new MediaInfo();
					mediaInfo.id = mediaCursor.getInt(idColumn);
					mediaInfo.path = mediaCursor.getString(dataColumn);
					mediaInfo.mediaType = mediaCursor.getInt(mediaTypeColumn);

					mediaInfo.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
					mediaInfo.artist = mediaCursor.getString(artistColumn);
					mediaInfo.name = mediaCursor.getString(displayNameColumn);

					listMusic.add(mediaInfo);
				}
			}
			mediaCursor.close();
		}

		return listMusic;
	}

	/**
	 * Copies the file into the album's folder; see the two-string overload for the rules.
	 */
	public static boolean insertPhoto(final BucketInfo album, final String path) {
		return insertPhoto(album.path, path);
	}

	/**
	 * Copies the file into destPath under its own name; the source stays in place. Any existing
	 * file of that name is overwritten, except the source itself, which is left as it is when it
	 * already sits in destPath. mkdir creates only the last folder level. No MediaStore row is
	 * created. Returns true only if the copy and both closes succeed.
	 */
	public static boolean insertPhoto(String destPath, String sourcePath) {
		File sourceFile = new File(sourcePath);
		File destDir = new File(destPath);

		if (!destDir.exists()) {
			destDir.mkdir();
		}

		String fileName = sourceFile.getName();
		File destFile = new File(destPath, fileName);
		// Checked before any stream is opened: opening the destination with append set to false
		// would empty the source before it could be read.
		if (destFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
			return true;
		}

		boolean result = false;

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(sourceFile));
			// Passing false truncates an existing file of that name, so a longer old file leaves
			// no trailing bytes behind.
			out = new BufferedOutputStream(new FileOutputStream(destFile, false));

			byte[] buf = new byte[1024];

			int len;
			// read returns -1 only at end of file, and len may be smaller than the buffer on the
			// last pass, so only the first len bytes are written.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A close failure can mean buffered bytes never reached the file, so the copy is
				// reported as failed even when the loop finished.
				result = false;
			}
		}

		return result;
	}

	/**
	 * Renames the file into album.path under the same name and returns File.renameTo's result.
	 * Nothing is copied and no MediaStore row is touched. renameTo gives false, for example, when
	 * the target lies on another file system, and mkdir creates only the last folder level.
	 */
	public static boolean movePhoto(BucketInfo album, String path) {
		// Source
		File sourceFile = new File(path);

		// Destination
		File destDir = new File(album.path);

		if (!destDir.exists()) {
			destDir.mkdir();
		}

		String fileName = sourceFile.getName();
		File destFile = new File(album.path, fileName);

		return sourceFile.renameTo(destFile);
	}

	/**
	 * Renames an album folder within its parent and then points each listed item's MediaStore row
	 * at the new path. bucketInfo.list should be filled first by a getMediaInfoList call, because
	 * rows of items not in the list keep their old path. Returns false for a system folder, for a
	 * name equal to the current one ignoring case (for example "Trip" to "trip"), or on an
	 * IOException.
	 */
	public static boolean renameFolder(Context context, BucketInfo bucketInfo, String newName) {
		if (SysUtil.isSystemFolder(bucketInfo.path)) {
			return false;
		}

		File sourceFolder = new File(bucketInfo.path);

		if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
			// A missing source folder is created, so the move below has something to move.
			sourceFolder.mkdir();
		}
		String basePath = sourceFolder.getParentFile().getAbsolutePath();
		// newName is joined with "/" and not checked, so a name containing "/" would point into a
		// nested path.
		String destPath = basePath + "/" + newName;
		File destFolder = new File(destPath);

		if (sourceFolder.getAbsolutePath().equalsIgnoreCase(destFolder.getAbsolutePath())) {
			// No changes
			return false;
		}

		try {
			// Commons IO moves the whole tree and throws an IOException when the target already
			// exists, which lands in the catch and returns false before any row changes.
			FileUtils.moveDirectory(sourceFolder, destFolder);
			if (bucketInfo != null && bucketInfo.list != null) {
				for (int count = 0; count < bucketInfo.list.size(); count++) {
					MediaInfo mediaInfo = (MediaInfo) bucketInfo.list.get(count);
					File oldMedia = new File(mediaInfo.path);
					// Each new path is the new folder plus the old file name, since the move keeps
					// file names.
					File newMediaFile = new File(destPath + "/" + oldMedia.getName());

					ContentValues values = new ContentValues();
					values.put(MediaStore.Files.FileColumns.DATA, newMediaFile.getPath());
					// The table is chosen by mediaType, so a non-video item is always updated
					// through the images URI.
					if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
						context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
								MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
					} else {
						context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
								MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
					}
					// Notifies observers of the new file URI so that views watching the content
					// can refresh.
					context.getContentResolver().notifyChange(Uri.parse("file://" + newMediaFile.getPath()), null);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Moves the file into album.path, then rebuilds its MediaStore row at the new path. The old
	 * row's columns are copied, a new one is inserted and then the old row is deleted, so the item
	 * gets a new id. When the insert returns a URI, mediaInfo's id, bucket_id and path are updated
	 * in place. If a database step throws, the file is moved back and false is returned.
	 */
	public static boolean movePhoto(Context context, BucketInfo album, MediaInfo mediaInfo) {
		// Source
		File sourceFile = null;
		File destFile = null;

		// Destination
		Uri targetMediaUri = null;
		File destDir = null;

		sourceFile = new File(mediaInfo.path);

		destDir = new File(album.path);

		// The compare is exact on the path strings, so a relative and an absolute form of the same
		// folder do not count as equal.
		if (destDir.getPath().equals(sourceFile.getParentFile().getPath())) {
			// No changes
			return true;
		}

		if (!destDir.exists()) {
			destDir.mkdir();
			// The new, empty folder is handed to MediaScanFile along with the context.
			MediaScanFile.getInstance(context, destDir.getAbsolutePath());
		}

		String fileName = sourceFile.getName();
		destFile = new File(album.path, fileName);

		try {
			// Commons IO moves the file, copying and deleting when a plain rename is not possible,
			// and throws if the target exists. In that case false is returned and nothing in
			// MediaStore changes.
			FileUtils.moveFile(sourceFile, destFile);
			if (destFile == null) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {

			Cursor managedCursor = null;
			Uri uri = MediaStore.Files.getContentUri("external");
			uri = uri.buildUpon().appendQueryParameter("distinct", "true").build();
			// Reads every column of the old row by id so that its metadata can be carried over to
			// the new row.
			managedCursor = context.getContentResolver().query(uri, null, MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'",
					null, null);
			ContentValues row = new ContentValues();
			while (managedCursor.moveToNext()) {
				// Video columns are chosen when either the stored type or Util.isVideo on the path
				// says video; otherwise image columns, including orientation, are copied.
				if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || Util.isVideo(mediaInfo.path)) {
					row.put(MediaStore.Files.FileColumns.DATA, destFile.getPath());
					// Values are copied as strings and the provider converts them to the column
					// types; only DATA takes the new path.
					row.put(MediaStore.Files.FileColumns.DATE_ADDED, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)));
					row.put(MediaStore.Files.FileColumns.DATE_MODIFIED, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
					row.put(MediaStore.Files.FileColumns.DISPLAY_NAME, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
					row.put(MediaStore.Files.FileColumns.MIME_TYPE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
					row.put(MediaStore.Files.FileColumns.SIZE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
					row.put(MediaStore.Files.FileColumns.TITLE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
					row.put(MediaStore.Files.FileColumns.WIDTH, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
					row.put(MediaStore.Files.FileColumns.HEIGHT, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
					
					row.put(MediaStore.Video.Media.ALBUM, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.ALBUM)));
					row.put(MediaStore.Video.Media.ARTIST, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.ARTIST)));
					row.put(MediaStore.Video.Media.BOOKMARK, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.BOOKMARK)));
					row.put(MediaStore.Video.Media.CATEGORY, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.CATEGORY)));
					row.put(MediaStore.Video.Media.DATE_TAKEN, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
					row.put(MediaStore.Video.Media.DESCRIPTION, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION)));
					row.put(MediaStore.Video.Media.IS_PRIVATE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.IS_PRIVATE)));
					row.put(MediaStore.Video.Media.LANGUAGE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.LANGUAGE)));
					row.put(MediaStore.Video.Media.LATITUDE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.LATITUDE)));
					row.put(MediaStore.Video.Media.LONGITUDE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE)));
					row.put(MediaStore.Video.Media.MINI_THUMB_MAGIC, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC)));
					row.put(MediaStore.Video.Media.RESOLUTION, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)));
					row.put(MediaStore.Video.Media.TAGS, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Video.Media.TAGS)));
					
				} else {
					row.put(MediaStore.Files.FileColumns.DATA, destFile.getPath());
					row.put(MediaStore.Files.FileColumns.DATE_ADDED, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)));
					row.put(MediaStore.Files.FileColumns.DATE_MODIFIED, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
					row.put(MediaStore.Files.FileColumns.DISPLAY_NAME, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
					row.put(MediaStore.Files.FileColumns.MIME_TYPE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
					row.put(MediaStore.Files.FileColumns.SIZE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
					row.put(MediaStore.Files.FileColumns.TITLE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
					row.put(MediaStore.Files.FileColumns.WIDTH, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
					row.put(MediaStore.Files.FileColumns.HEIGHT, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
					
					row.put(MediaStore.Images.Media.DATE_TAKEN, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
					row.put(MediaStore.Images.Media.DESCRIPTION, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION)));
					row.put(MediaStore.Images.Media.IS_PRIVATE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.IS_PRIVATE)));
					row.put(MediaStore.Images.Media.LATITUDE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE)));
					row.put(MediaStore.Images.Media.LONGITUDE, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE)));
					row.put(MediaStore.Images.Media.MINI_THUMB_MAGIC, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC)));
					row.put(MediaStore.Images.Media.ORIENTATION, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
					row.put(MediaStore.Images.Media.PICASA_ID, managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Images.Media.PICASA_ID)));
					
				}

			}
			managedCursor.close();
			// Replace the old media row with one pointing at the new location
			if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
				// Insert comes before delete, so if the insert throws, the old row still exists
				// when the file is moved back.
				targetMediaUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
				context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
			} else {
				if (Util.isVideo(mediaInfo.path)) {
					targetMediaUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
				} else {
					targetMediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
				}
				// The old row is deleted through the images URI whenever mediaType is not video,
				// whichever table the new row went to.
				context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
			}
			context.getContentResolver().notifyChange(Uri.parse("file://" + destFile.getPath()), null);
		} catch (Exception e) {
			// Move the file back if the database update failed
			try {
				// Undoes the file move so that the file again matches the row still pointing at
				// the old path.
				FileUtils.moveFile(destFile, sourceFile);
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}
			return false;
		}

		// Update mediaStore info
		if (targetMediaUri != null) {
			// An album with no id yet, such as a newly created folder, takes the bucket id the
			// provider gave the inserted row, so later items moved there share it.
			if (TextUtils.isEmpty(album.getId())) {
				Cursor managedCursor = context.getContentResolver().query(targetMediaUri, null, null, null, null);
				if (managedCursor != null) {
					while (managedCursor.moveToNext()) {
						album.setId(managedCursor.getString(managedCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)));
						Log.d(TAG, "[movePhoto] info.id: " + album.getId());
						break;
					}
					managedCursor.close();
				}
			}
			// Update media information
			mediaInfo.id = Integer.valueOf(targetMediaUri.getLastPathSegment());
			mediaInfo.bucket_id = album.getId();
			mediaInfo.path = destFile.getPath();
		}

		return true;
	}

	/**
	 * Writes ori into the file's EXIF orientation tag, then writes mediaInfo.ori into the
	 * MediaStore ORIENTATION column of the row with this id. An IOException from the EXIF step is
	 * ignored, so the row update still runs and true is always returned.
	 */
	public static boolean rotatePhoto(Context context, MediaInfo mediaInfo, int ori) {
		try {
			ExifInterface exif = new ExifInterface(mediaInfo.path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ori);
			exif.saveAttributes();
		} catch (IOException e) {
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Files.FileColumns.ORIENTATION, mediaInfo.ori);
		context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
				MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
		return true;
	}

	/**
	 * Deletes the album's MediaStore rows by bucket id in both the video and image tables, then
	 * tries to delete the folder. File.delete removes a directory only when it is empty, so files
	 * on disk stay. A scan broadcast is sent only when the folder was actually removed. System
	 * folders are left alone.
	 */
	public static void deleteAlbumOnly(Context context, BucketInfo album) {
		if (SysUtil.isSystemFolder(album.path)) {
			return;
		}

		try {
			context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.BUCKET_ID + "='" + album.getId() + "'", null);

			context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.BUCKET_ID + "='" + album.getId() + "'", null);
		} catch (Exception e) {
		}

		// Any exception from the row deletes above is swallowed, so the folder step runs
		// regardless.
		if (album.path != null) {
			if (new File(album.path).delete()) {
				context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + album.path)));
			}
		}
	}

	/**
	 * Does what deleteAlbumOnly does and also deletes rows by id for items in album.list, which
	 * must be non-null. Files on disk are not deleted, and the folder goes only if it is empty.
	 */
	public static void deleteAlbum(Context context, BucketInfo album) {
		if (SysUtil.isSystemFolder(album.path)) {
			return;
		}

		try {
			context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.BUCKET_ID + "='" + album.getId() + "'", null);

			context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Files.FileColumns.BUCKET_ID + "='" + album.getId() + "'", null);
		} catch (Exception e) {
		}

		Iterator iterator = album.list.iterator();
		while (iterator.hasNext()) {
			MediaInfo info = (MediaInfo) iterator.next();
			// movePhoto gives a moved item its new row in place: that row is no longer this album's
			if (!TextUtils.equals(info.bucket_id, album.getId()))
				continue;
			try {
				if (info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
					context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Files.FileColumns._ID + "='" + info.id + "'", null);
				} else {
					context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Files.FileColumns._ID + "='" + info.id + "'", null);
				}
			} catch (Exception e) {
			}

		}

		if (album.path != null) {
			if (new File(album.path).delete()) {
				context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + album.path)));
			}
		}

	}

	/**
	 * Returns the provider's count of deleted rows, 0 when no row had this id, or -1 when the
	 * delete threw. Only the MediaStore row is removed here.
	 */
	public static int delete(Context context, MediaInfo mediaInfo) {
		int result = -1;
		try {
			if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
				result = context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
			} else {
				result = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Files.FileColumns._ID + "='" + mediaInfo.id + "'", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the image or video row whose DATA equals path exactly, or null when none matches.
	 * Unlike the list queries, a zero-size row is not skipped. Only the first row is read,
	 * although the cursor may hold more.
	 */
	public static MediaInfo getMediaInfoByPath(final Context context, final String path) {
		MediaInfo result = null;

		// uri
		Uri contentUri = MediaStore.Files.getContentUri("external");
		contentUri = contentUri.buildUpon().appendQueryParameter("distinct", "true").build();

		// projection
		final String[] columns = new String[] { MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION };

		// The path is bound through the ? argument rather than joined into the SQL, so quotes in
		// file names need no escaping.
		String filterPath = "( " + MediaStore.Files.FileColumns.DATA + "=? )";

		// check media type and path
		String typeAndPathSelection = "( " + MEDIA_TYPE_SELECTION + " ) AND " + filterPath;

		Cursor mediaCursor = context.getContentResolver().query(contentUri, columns, typeAndPathSelection,
				new String[] { String.valueOf(path) }, null);
		LogU.d(TAG, "mediaCursor." + mediaCursor.getCount());

		if (mediaCursor != null) {
			int idColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
			int dataColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
			int mediaTypeColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
			int latColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
			int lngColumn = mediaCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
			int modifiedColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
			int oriColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
			int bucketColumn = mediaCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);

			while (mediaCursor.moveToNext()) {
				result = new MediaInfo();
				result.id = mediaCursor.getInt(idColumn);
				result.bucket_id = mediaCursor.getString(bucketColumn);
				result.path = mediaCursor.getString(dataColumn);
				result.mediaType = mediaCursor.getInt(mediaTypeColumn);
				result.dateAdded = mediaCursor.getLong(modifiedColumn) * 1000;
				result.ori = mediaCursor.getInt(oriColumn);
				result.latitude = mediaCursor.getDouble(latColumn);
				result.longitude = mediaCursor.getDouble(lngColumn);
				break;
			}
			mediaCursor.close();
		}

		return result;
	}

	/**
	 * Formats milliseconds as "m:ss"-style text: 3,725,000 ms is 3725 s, that is 1 h 2 min 5 s,
	 * giving "1:02:05". 65,000 ms gives "01:05". Zero, negative values and anything under 1000 ms
	 * give "00:00".
	 */
	public static String converDurationToString(long duration) {
		String result = "00:00";

		if (duration > 0) {
			// convert
			duration /= 1000;

			// calculate
			long hours = duration / 3600;
			long mins = duration % 3600 / 60;
			// duration % 3600 % 60 equals duration % 60, the seconds left after whole minutes.
			long secs = duration % 3600 % 60;

			if (hours > 0)
				result = String.format("%d:%02d:%02d", hours, mins, secs);
			else
				result = String.format("%02d:%02d", mins, secs);
		}
		return result;
	}

	/**
	 * Uses the file's own modification time, not the MediaStore value. File.lastModified returns 0
	 * for a missing file, which formats as the epoch date. The long date style follows the default
	 * locale.
	 */
	public static String getLastDate(MediaInfo item) {
		File file = new File(item.path);
		Date date = new Date(file.lastModified());
		// Format to string
		return SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(date);
	}

	/**
	 * Copies the file into dest under its own name, gives the copy the source's modification time
	 * and then deletes the source. A null file or dest, or a dest of one character or less such as
	 * "/", returns null. When the target is the source itself, it is returned unchanged without
	 * copying.
	 */
	private static File moveFileToDir(File file, String dest) {
		File moved = null;
		if (file == null || dest == null || dest.length() <= 1) {
			return null;
		}

		try {
			moved = new File(dest, file.getName());
			if (moved.getAbsolutePath().equals(file.getAbsolutePath())) {
				return moved;
			}

			InputStream in = new FileInputStream(file);
			OutputStream out = new FileOutputStream(moved);

			// Copy
			byte[] buf = new byte[1024];
			int len;
			// FileInputStream.read blocks until it has data, so it returns a positive count or -1,
			// and testing for > 0 ends the loop at end of file.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

			// Keep the original modification time, then remove the source
			moved.setLastModified(file.lastModified());
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return moved;
	}

	/**
	 * Fetches the provider's MINI_KIND thumbnail for the item id from the video or image thumbnail
	 * store and rotates it by mediaInfo.ori through BitmapHelper.
	 */
	public static Bitmap getThumbnailBitmap( final Context context, final MediaInfo mediaInfo ) {
		if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
			return BitmapHelper.rotateBitmap( MediaStore.Video.Thumbnails.getThumbnail( context.getContentResolver(), mediaInfo.id, MediaStore.Video.Thumbnails.MINI_KIND, null ), mediaInfo.ori );
		}
		return BitmapHelper.rotateBitmap( MediaStore.Images.Thumbnails.getThumbnail( context.getContentResolver(), mediaInfo.id, MediaStore.Images.Thumbnails.MINI_KIND, null ), mediaInfo.ori );
	}

	/**
	 * Joins the folder name onto SysUtil's picture folder with the platform separator; the name is
	 * not checked.
	 */
	public static String makePictureFolderPath(final String folderName) {
		return SysUtil.getSystemPictureFolder() + File.separator + folderName;
	}

	/**
	 * Returns File.mkdir's result: false when the folder already exists or its parent is missing.
	 */
	public static boolean createPictureFolder(final String folderName) {
		final String folderPath = makePictureFolderPath(folderName);
		return new File(folderPath).mkdir();
	}

	/**
	 * Recounts the album from its current list and overwrites both counts. Any non-video item
	 * counts as an image, and list must be non-null.
	 */
	public static void countMediaTypeInBucket(BucketInfo bucketInfo) {
		int videoCount = 0;
		int imageCount = 0;
		for (int i = 0; i < bucketInfo.list.size(); i++) {
			MediaInfo mediaInfo = (MediaInfo) bucketInfo.list.get(i);
			if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
				videoCount++;
			} else {
				imageCount++;
			}
		}
		bucketInfo.videoCount = videoCount;
		bucketInfo.imageCount = imageCount;
	}
}
