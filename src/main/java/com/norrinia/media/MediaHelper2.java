/*
 * Reads image and video rows from the Android MediaStore into MediaInfo lists and changes media on
 * disk while keeping the MediaStore index in step with those changes. The lists come out flat,
 * grouped into one-minute time windows, or attached to BucketInfo albums by bucket id. The query
 * methods share IMAGE_VIDEO_SELECTION and one pattern: resolve column indexes once, walk the
 * cursor, skip rows whose size (or video duration) is not positive, and turn second timestamps
 * into milliseconds. The copy, move, rename, rotate and delete methods build a where clause on _ID
 * or BUCKET_ID and pick the video or image content URI from the item's mediaType. No mutable state
 * is shared; every method is static and works only on its arguments.
 */
package com.norrinia.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.norrinia.poppo.lib.db.MediaInfoProvider;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

public class MediaHelper2 {
	/**
	 * Tag passed to LogU.d by the two list builders that log how many items they collected.
	 */
	private static final String LOG_TAG = "MediaHelper";
	private static final String PICTURES_DIR = "Pictures";
	private static final String CAMERA_DIR_PATH = "/DCIM/Camera";

	private static final String SORT_DATE_TAKEN_ASC = "datetaken ASC";
	private static final String SORT_DATE_TAKEN_ASC_ALT = "datetaken ASC";
	private static final String SORT_BUCKET_NAME_ASC = "upper(bucket_display_name) ASC";
	/**
	 * Matches only Files-table rows whose media type is video or image, so audio, playlists and
	 * other files never become MediaInfo items.
	 */
	private static final String IMAGE_VIDEO_SELECTION =  MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO  //3
														+" OR " 
														+ MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;//1
	/**
	 * getAllMediaInfoList sorts with this comparator and then reverses the list, so the final
	 * order is the opposite of the comparator's.
	 */
	private static final Comparator DATE_ORDER_COMPARATOR = new DateAddedOrderComparator();
	
	
	/**
	 * Returns every positive-size image or video as a flat list and, as a side effect, appends new
	 * MediaGroupInfo groups to mediaGroupList in the order each group is first created. Group keys
	 * are millisecond times fixed by the group's first item, so groups do not chain: an item 50 s
	 * after a group's second member but 100 s after the group's key starts a new group.
	 */
	private static ArrayList getMediaInfoGroupedByDate(Context context, ArrayList<MediaGroupInfo> mediaGroupList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		
		Uri filesUri = MediaStore.Files.getContentUri("external");
		filesUri = filesUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION};
	    // Rows come by upper-cased bucket name, then by image_id descending, and groups are
	    // created in that row order.
	    String bucketOrder = SORT_BUCKET_NAME_ASC + ", image_id" + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(filesUri, projection, selection, null, bucketOrder);
	    
	    int bucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int dataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
	    int idIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    HashMap<Long, MediaGroupInfo> mediaGroupMap = new HashMap<Long, MediaGroupInfo>();
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = bucketCursor.getInt(idIndex);
		    	mediaInfo.path = bucketCursor.getString(dataIndex);
		    	mediaInfo.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	// DATE_MODIFIED is stored in seconds; multiplying by 1000 gives milliseconds for
		    	// Date and for the one-minute window test below.
		    	mediaInfo.dateAdded =  bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = bucketCursor.getInt(orientationIndex);
		    	mediaInfoList.add(mediaInfo);

				// Each item is checked against every existing group key, so the work grows with
				// items times groups.
				Object[] keyArray = mediaGroupMap.keySet().toArray();
				// The item's own time is the key by default; it is replaced only when an existing
				// key lies within the window.
				Long groupid = mediaInfo.dateAdded;
				for(int i=0;i<keyArray.length;i++){
					// 60,000 ms window, strict: keys at 10:00:00 and an item at 10:00:40 differ by
					// 40,000 and join; an item exactly 60 s away starts its own group. HashMap key
					// order is unspecified, so when two keys are both within range the one picked
					// depends on that order.
					if(Math.abs(groupid - (Long)keyArray[i]) < (1 * 60 * 1000)){//period --> minute
						groupid = (Long)keyArray[i];
						break;
					}
				}


				MediaGroupInfo mediaGroup = mediaGroupMap.get(groupid);
				if(mediaGroup != null){
					mediaGroup.list.add(mediaInfo);
				}else{
					mediaGroup = new MediaGroupInfo();
					mediaGroup.id = groupid;
					// The group name is the key time formatted in the device's default time zone,
					// for example 2000-01-01 10:00:00.
					mediaGroup.name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(groupid));
					mediaGroup.list.add(mediaInfo);
					mediaGroupMap.put(groupid, mediaGroup);
					// Only newly created groups are appended; later items join the same object
					// through the map, so the caller's list sees them too.
					mediaGroupList.add(mediaGroup);
				}
	    	}
	    }
	    // The cursor is closed only after the last row is read, because each MediaInfo is built
	    // straight from it.
	    bucketCursor.close();
	    
	    LogU.d(LOG_TAG, "mediaInfoList.size(): " + mediaInfoList.size());
	    return mediaInfoList;
	}
	
	/**
	 * Reads every row of the app's own media info provider with no projection, selection or sort
	 * order, so the column set and row order are whatever that provider returns; rows with size 0
	 * or less are skipped.
	 */
	private static ArrayList getMediaInfoWithAddress(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		Uri mediaInfoUri = Uri.parse(MediaInfoProvider.MEDIA_INFO_URI);
	    Cursor addressCursor = context.getContentResolver().query(mediaInfoUri, null, null, null, null);
	    
	    int bucketIdIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int idIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int dataIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int mediaTypeIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int sizeIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int latitudeIndex = addressCursor.getColumnIndex("latitude");
	    int longitudeIndex = addressCursor.getColumnIndex("longitude");
	    int orientationIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    int dateAddedIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
	    
	    int localityIndex = addressCursor.getColumnIndex("locality");
	    int thoroughfareIndex = addressCursor.getColumnIndex("thoroughfare");
	    int featureIndex = addressCursor.getColumnIndex("feature");
	    int countryNameIndex = addressCursor.getColumnIndex("countryName");
	    int addressLinesIndex = addressCursor.getColumnIndex("addressLines");
	    while (addressCursor.moveToNext()) {
	    	long size = addressCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
	    		mediaInfo.id = addressCursor.getInt(idIndex);
	    		mediaInfo.bucket_id = addressCursor.getString(bucketIdIndex);
		    	mediaInfo.path = addressCursor.getString(dataIndex);
		    	mediaInfo.mediaType = addressCursor.getInt(mediaTypeIndex);
		    	// Same seconds-to-milliseconds conversion as the MediaStore readers, so dates from
		    	// both sources compare directly.
		    	mediaInfo.dateAdded =  addressCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = addressCursor.getInt(orientationIndex);
				mediaInfo.latitude = addressCursor.getDouble(latitudeIndex);
				mediaInfo.longitude = addressCursor.getDouble(longitudeIndex);
				Address addr = new Address(null);
				addr.setAddressLine(0, addressCursor.getString(addressLinesIndex));
				addr.setLocality(addressCursor.getString(localityIndex));
				addr.setThoroughfare(addressCursor.getString(thoroughfareIndex));
				addr.setFeatureName(addressCursor.getString(featureIndex));
				addr.setCountryName(addressCursor.getString(countryNameIndex));
				mediaInfo.addr = addr;
				mediaInfoList.add(mediaInfo);
	    	}
	    }
	    
	    addressCursor.close();
	    
	    return mediaInfoList;
	}
	
	/**
	 * Runs the image/video query with latitude and longitude added and groups the positive-size
	 * rows by bucket id, recording each bucket's folder from its first row.
	 */
	private static ArrayList getMediaInfoGroupedByBucket(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		Uri filesUri = MediaStore.Files.getContentUri("external");
		filesUri = filesUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.DATE_MODIFIED};
	    // Within a bucket, rows come newest-modified first, so the first row seen for a bucket is
	    // its most recent item.
	    String bucketOrder = SORT_BUCKET_NAME_ASC + ", " + MediaStore.Files.FileColumns.DATE_MODIFIED + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(filesUri, projection, selection, null, bucketOrder);
	    
	    int bucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int idIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int dataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int latitudeIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
	    int longitudeIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
	    int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
	    
		HashMap<String, ArrayList> mediaByBucketId = new HashMap<String, ArrayList>();
		HashMap<String, String> pathByBucketId = new HashMap<String, String>();
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
	    		mediaInfo.id = bucketCursor.getInt(idIndex);
		    	mediaInfo.path = bucketCursor.getString(dataIndex);
		    	mediaInfo.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	mediaInfo.dateAdded =  bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = bucketCursor.getInt(orientationIndex);
				mediaInfo.latitude = bucketCursor.getDouble(latitudeIndex);
				mediaInfo.longitude = bucketCursor.getDouble(longitudeIndex);

		    	mediaInfoList.add(mediaInfo);
		    	
		    	// BUCKET_ID is read as a string so it can key the map the same way bucket ids are
		    	// compared in the filler methods.
		    	String bucketId = bucketCursor.getString(bucketIdIndex);
		    	ArrayList bucketMedia = mediaByBucketId.get(bucketId);
		    	if(bucketMedia != null){
		    		bucketMedia.add(mediaInfo);
		    	}else{
					bucketMedia = new ArrayList();
                    bucketMedia.add(mediaInfo);
                    mediaByBucketId.put(bucketId, bucketMedia);
                    // The folder is the parent directory of the bucket's first row, for example
                    // /sdcard/DCIM/Camera for /sdcard/DCIM/Camera/a.jpg.
                    pathByBucketId.put(bucketId, new File(mediaInfo.path).getParent());
				}
	    	}
	    }
	    bucketCursor.close();
	    return null;
	}
	
	/**
	 * Reads a caller-supplied cursor, which must carry the bucket id, id, data, size, media type,
	 * modified date and orientation columns, and leaves it open. Every BucketInfo in
	 * bucketInfoList gets a media list and path; the return value is the flat list of all
	 * positive-size rows, including rows whose bucket has no BucketInfo.
	 */
	private static ArrayList fillBucketInfos(Cursor cursor, ArrayList bucketInfoList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
	    
	    int bucketIdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    
		HashMap<String, ArrayList> mediaByBucketId = new HashMap<String, ArrayList>();
		HashMap<String, String> pathByBucketId = new HashMap<String, String>();
	    // moveToNext starts from the cursor's current position, so a cursor already read to its
	    // end yields no rows and every bucket is set empty.
	    while (cursor.moveToNext()) {
	    	long size = cursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = cursor.getInt(idIndex);
		    	mediaInfo.path = cursor.getString(dataIndex);
		    	mediaInfo.mediaType = cursor.getInt(mediaTypeIndex);
		    	mediaInfo.dateAdded =  cursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = cursor.getInt(orientationIndex);
		    	mediaInfoList.add(mediaInfo);
		    	
		    	// Items are appended to their bucket in cursor order, so each bucket's list keeps
		    	// the caller's sort.
		    	String bucketId = cursor.getString(bucketIdIndex);
		    	ArrayList bucketMedia = mediaByBucketId.get(bucketId);
		    	if(bucketMedia != null){
		    		bucketMedia.add(mediaInfo);
		    	}else{
	            	bucketMedia = new ArrayList();
	                bucketMedia.add(mediaInfo);
	                mediaByBucketId.put(bucketId, bucketMedia);
	                // A bucket's path is taken once, from the parent folder of its first
	                // positive-size row.
	                pathByBucketId.put(bucketId, new File(mediaInfo.path).getParent());
	            }
	    	}
	    }
	    
	    for(int k=0;k<bucketInfoList.size();k++) {
	    	BucketInfo bucketInfo = (BucketInfo) bucketInfoList.get(k);
	    	// getId() must give the same string form as the cursor's BUCKET_ID for the lookup to
	    	// match.
	    	ArrayList bucketMedia = mediaByBucketId.get(bucketInfo.getId());
	    	if(bucketMedia!=null){
	    		bucketInfo.list = bucketMedia;
	    		bucketInfo.path = pathByBucketId.get(bucketInfo.getId());
	    	}else{
	    		// A bucket with no matching rows gets an empty list and an empty path rather than
	    		// null, so callers can iterate it directly.
	    		bucketInfo.list = new ArrayList();
	    		bucketInfo.path ="";
	    	}
	    }
	    
	    LogU.d(LOG_TAG, "mediaInfoList.size(): " + mediaInfoList.size());
	    return mediaInfoList;
	}
	
	/**
	 * Queries the MediaStore itself and fills bucketInfoList like fillBucketInfos, with two
	 * differences: a null cursor returns an empty list with every bucket left as it was, and
	 * buckets with no matching rows keep their previous list and path.
	 */
	private static ArrayList fillBucketInfosFromMediaStore(Context context, ArrayList bucketInfoList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		
		Uri filesUri = MediaStore.Files.getContentUri("external");
		filesUri = filesUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.DATE_MODIFIED};
	    String bucketOrder = SORT_BUCKET_NAME_ASC + ", " + MediaStore.Files.FileColumns.DATE_MODIFIED + " desc" ;
	    // Sorted by bucket name, then newest-modified first, so each bucket's list and path follow
	    // that order.
	    Cursor cursor = context.getContentResolver().query(filesUri, projection, selection, null, bucketOrder);
	    if(cursor == null){
	    	return mediaInfoList;
	    }
	    
	    int bucketIdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    
		HashMap<String, ArrayList> mediaByBucketId = new HashMap<String, ArrayList>();
		HashMap<String, String> pathByBucketId = new HashMap<String, String>();
	    while (cursor.moveToNext()) {
	    	long size = cursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = cursor.getInt(idIndex);
		    	mediaInfo.path = cursor.getString(dataIndex);
		    	mediaInfo.mediaType = cursor.getInt(mediaTypeIndex);
		    	mediaInfo.dateAdded =  cursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = cursor.getInt(orientationIndex);
		    	mediaInfoList.add(mediaInfo);
		    	
		    	String bucketId = cursor.getString(bucketIdIndex);
		    	ArrayList bucketMedia = mediaByBucketId.get(bucketId);
		    	if(bucketMedia != null){
		    		bucketMedia.add(mediaInfo);
		    	}else{
	            	bucketMedia = new ArrayList();
	                bucketMedia.add(mediaInfo);
	                mediaByBucketId.put(bucketId, bucketMedia);
	                pathByBucketId.put(bucketId, new File(mediaInfo.path).getParent());
	            }
	    	}
	    }
	    // Closed before the buckets are filled, since the two maps already hold everything that
	    // loop needs.
	    cursor.close();
	    
	    for(int k=0;k<bucketInfoList.size();k++) {
	    	BucketInfo bucketInfo = (BucketInfo) bucketInfoList.get(k);
	    	ArrayList bucketMedia = mediaByBucketId.get(bucketInfo.getId());
	    	// No else branch: a BucketInfo whose id has no rows here keeps whatever list and path
	    	// it had before this call.
	    	if(bucketMedia!=null){
	    		bucketInfo.list = bucketMedia;
	    		bucketInfo.path = pathByBucketId.get(bucketInfo.getId());
	    	}
	    }
	    
	    return mediaInfoList;
	}
	
	
	/**
	 * Despite the name, the shared selection admits videos as well as images; items come
	 * newest-modified first with bucket id, location and orientation filled. A null cursor gives
	 * an empty list.
	 */
	public static ArrayList getImageMediaInfoList(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		Uri filesUri = MediaStore.Files.getContentUri("external");
		filesUri = filesUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE,
				MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION};
	    // Only one sort key, so items from different buckets are interleaved purely by
	    // modification time.
	    String bucketOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(filesUri, projection, selection, null, bucketOrder);
	    
	    if(bucketCursor == null){
	    	return mediaInfoList;
	    }
	    
	    int idIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int dataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int latitudeIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
	    int longitudeIndex = bucketCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
		int bucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	// Size 0 rows are dropped here, the same rule as the other MediaStore readers.
	    	if(size > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = bucketCursor.getInt(idIndex);
		    	mediaInfo.bucket_id = bucketCursor.getString(bucketIdIndex);
		    	mediaInfo.path = bucketCursor.getString(dataIndex);
		    	mediaInfo.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	mediaInfo.dateAdded =  bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = bucketCursor.getInt(orientationIndex);
				mediaInfo.latitude = bucketCursor.getDouble(latitudeIndex);
				mediaInfo.longitude = bucketCursor.getDouble(longitudeIndex);
		    	mediaInfoList.add(mediaInfo);
	    	}
	    }
	    bucketCursor.close();
	    return mediaInfoList;
	}
	
	
	/**
	 * Builds one list from two separate queries: videos with a positive duration and images with a
	 * positive size, then sorts the merged list. Video items carry a formatted duration and their
	 * DATE_ADDED time; image items carry DATE_MODIFIED and orientation, while videos leave
	 * orientation unset.
	 */
	public static ArrayList getAllMediaInfoList(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		
		
		String[] projection = new String[] { 
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED,
			};
	    
		// The query's own sort order does not decide the result, because the merged list is
		// re-sorted at the end.
		Cursor videosCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Video.Media.DATE_ADDED);
		int idIndex = videosCursor.getColumnIndex(MediaStore.Video.Media._ID);
		int dataIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DATA);
		int durationIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
		int dateAddedIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
		int mediaTypeIndex = videosCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    while (videosCursor.moveToNext()) {
	    	// Videos with zero or unknown duration are dropped even when their file has content.
	    	long duration = videosCursor.getLong(durationIndex);
	    	if(duration > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = videosCursor.getInt(idIndex);
		    	mediaInfo.path = videosCursor.getString(dataIndex);
		    	// Duration in milliseconds becomes text such as 01:05 or 1:02:05 through
		    	// converDurationToString.
		    	mediaInfo.duration = converDurationToString(videosCursor.getLong(durationIndex));
		    	// The type is fixed from the table queried, not read from the row.
		    	mediaInfo.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		    	mediaInfo.dateAdded =  videosCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfoList.add(mediaInfo);
	    	}
	    }
	    videosCursor.close();
	    
	    projection = new String[] { 
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.ORIENTATION};
	    
		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Images.Media.DATE_MODIFIED);
		idIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
		dataIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// durationIndex is reused for the size column here, so in the image loop the variable
		// named duration holds the byte size and the > 0 test drops empty images.
		durationIndex = imageCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
		dateAddedIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
		int orientationIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
		mediaTypeIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    while (imageCursor.moveToNext()) {
	    	long duration = imageCursor.getLong(durationIndex);
	    	if(duration > 0){
	    		MediaInfo mediaInfo = new MediaInfo();
		    	mediaInfo.id = imageCursor.getInt(idIndex);
		    	mediaInfo.path = imageCursor.getString(dataIndex);
		    	mediaInfo.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		    	mediaInfo.dateAdded =  imageCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfo.ori = imageCursor.getInt(orientationIndex);
		    	mediaInfoList.add(mediaInfo);
	    	}
	    }
	    imageCursor.close();
	    // Sort then reverse: the result is the comparator's order turned around, and items that
	    // compare equal also end up in reverse of their merged order.
	    Collections.sort(mediaInfoList, DATE_ORDER_COMPARATOR);
	    Collections.reverse(mediaInfoList);
	    return mediaInfoList;
	}
	
	
	/**
	 * Copies the file at name into bucketInfo.path under its own file name and leaves the source
	 * in place; the MediaStore is not touched. Returns true when the copy finished or the source
	 * is already at the destination, and false when opening, reading, writing or closing threw.
	 */
	public static boolean insertPhoto(BucketInfo bucketInfo, String name )
	{
		File sourceFile = new File(name);
		boolean copied = true;
		InputStream is = null;
		OutputStream os = null;
		// bucketInfo.path must be non-null, since the File constructor is given it directly.
		File directory = new File(bucketInfo.path);
		if(!directory.exists()) {
			// mkdir creates only the last folder level; if it fails, opening destFile fails and false
			// is returned.
			directory.mkdir();
		}
		String filename = sourceFile.getName();
		File destFile = new File(bucketInfo.path,filename);
		// A photo already in the album is the copy itself; opening it for output would empty it.
		if(destFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
			return true;
		}
		
		try {
			int length;
			// Copy buffer of 1024 bytes; each pass writes exactly the number of bytes the last
			// read returned.
			byte[]buffer= new byte[1024];
			is = new BufferedInputStream(new FileInputStream(sourceFile));
			// false truncates any file of the same name already in bucketInfo.path, so a copy overwrites
			// it.
			os = new BufferedOutputStream(new FileOutputStream(destFile,false));
			// read returns -1 at end of stream, which ends the loop; a short read still writes
			// only what was read.
			length = is.read(buffer);
			while(length != -1) {
				os.write(buffer, 0, length);
				length = is.read(buffer);
			}
		}catch(Exception e) {
			copied = false;
			e.printStackTrace();
		}finally {
			// Closing runs in finally so both streams are released even when the copy threw;
			// closing the buffered output also flushes its last bytes to destFile.
			try {
				if(is != null)
					is.close();
				if(os != null)
					os.close();
			}catch(Exception e) {
				// A failure while closing, including the final flush of the output, also marks the
				// copy as failed.
				copied = false;
				e.printStackTrace();
			}
			
		}
	
        return copied;
	}
	
	/**
	 * Moves the file at name into bucketInfo.path under its own file name with File.renameTo and
	 * returns its result; the MediaStore row is not updated, so the index keeps the old path.
	 */
	public static boolean movePhoto(BucketInfo bucketInfo, String name )
	{
		File sourceFile = new File(name);
		boolean moved = false;
		File directory = new File(bucketInfo.path);
		if(!directory.exists()) {
			directory.mkdir();
		
		}

		String filename = sourceFile.getName();

		// renameTo does not copy data; when the rename is refused, for example across file
		// systems, false comes back and the file stays where it was.
		moved = sourceFile.renameTo(new File(bucketInfo.path,filename));
        return moved;
	}
	
	/**
	 * Unless SysUtil.isSystemFolder flags the folder, moves the whole directory to a sibling named
	 * newname and rewrites the MediaStore path of every item in bucketInfo.list. Returns false for
	 * a flagged folder, a name equal to the current one ignoring case, a failed move or a missing
	 * media list.
	 */
	public static boolean renameFolder(Context context,BucketInfo bucketInfo, String newname) {
		if(!SysUtil.isSystemFolder(bucketInfo.path))  {
			File file = new File(bucketInfo.path);
			if(!file.exists() || !file.isDirectory()) {
				// A folder missing on disk is first created empty so the move has a source.
				file.mkdir();
			}
			// Example: path /sdcard/Pictures/Trip with newname Beach gives /sdcard/Pictures/Beach.
			String destPath = file.getParentFile().getAbsolutePath()+"/"+newname;
			File destFile = new File(destPath);
			// The comparison ignores case, so renaming Trip to trip returns false and nothing
			// moves.
			if(file.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
				return false;
			}
			
			try {
				// Commons IO moveDirectory throws when destFile already exists, which lands in the
				// catch below and leaves the folder where it was.
				FileUtils.moveDirectory(file, destFile);

				// The directory has already moved at this point; with no list, no index rows are
				// rewritten and false is returned.
				if(bucketInfo == null || bucketInfo.list == null){
					return false;
				}

				for (int i = 0; i < bucketInfo.list.size(); i++) {
					MediaInfo mediaInfo = (MediaInfo)bucketInfo.list.get(i);
					File mediaFile = new File(mediaInfo.path);
					// Each item's new path is the new folder plus its own file name, so this
					// assumes the item sat directly in the old folder.
					File destTempFile = new File(destPath + "/" + mediaFile.getName());

					ContentValues values = new ContentValues();
					// Only DATA is changed, so each row keeps its _ID and every other column.
					values.put(MediaStore.Files.FileColumns.DATA, destTempFile.getPath());
					StringBuilder where = new StringBuilder();
					where.append(MediaStore.Images.Media._ID).append("='").append(mediaInfo.id).append("'");

					// Videos are updated through the video table and every other type through the
					// image table.
					if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
						context.getContentResolver().update(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
								where.toString(), null);
					} else {
						context.getContentResolver().update(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
								where.toString(), null);
					}

					// Observers registered for the new file URI are told it changed.
					context.getContentResolver().notifyChange(Uri.parse("file://" + destTempFile.getPath()), null);

				}
				// True once every listed row has been updated; the row counts returned by update
				// are not checked.
				return true;
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		// Refused, unchanged or failed renames end in false.
		return false;
	}

	/**
	 * Moves one item's file into bucketInfo.path and then replaces its MediaStore row with a copy
	 * that points at the new path. Returns true when the item is already in that folder or when
	 * both the file and the row moved, false otherwise.
	 */
	public static boolean movePhoto(Context context,BucketInfo bucketInfo, MediaInfo mediaInfo)
	{
		boolean moved = false;
		File sourceFile = new File(mediaInfo.path);
		File directory = new File(bucketInfo.path);

		// Compares the two folder paths as strings, for example /sdcard/A against /sdcard/A, and
		// returns true without touching disk or index.
		if(directory.getPath().equals(sourceFile.getParentFile().getPath())){ //same album 不用移動
			return true;
		}else {

			// mkdir creates only the last folder level, so bucketInfo.path's parent must exist.
			if(!directory.exists()) {
				directory.mkdir();
				MediaScanFile.getInstance(context, directory.getAbsolutePath());
			}


			String filename = sourceFile.getName();


			File destFile = new File(bucketInfo.path,filename);
			try {
				// Commons IO moveFile throws when destFile already exists, so a same-named file in
				// the target album leaves the source untouched and false is returned.
				FileUtils.moveFile(sourceFile, destFile);
				if(destFile == null){
					return false;
				}
			}catch(IOException e) {
				e.printStackTrace();
				return moved;
			}



			//public file changed.
			try {
				// The old row is read through the Files table so its columns can be copied
				// whatever its media type.
				Uri filesUri = MediaStore.Files.getContentUri("external");
				filesUri = filesUri.buildUpon().appendQueryParameter("distinct", "true").build();
				StringBuilder where = new StringBuilder();
				where.append(MediaStore.Files.FileColumns._ID).append("='").append(mediaInfo.id).append("'");
				String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
				// A null projection returns every column, which the copying below depends on.
				Cursor imageCursor = context.getContentResolver().query(filesUri, null, where.toString(), null, order);

				// One ContentValues collects the copied row; the where clause on _ID matches a
				// single row, so it is filled once.
				ContentValues contentValues = new ContentValues();
				while (imageCursor.moveToNext()) {
					// The path check also sends videos that were indexed under another type down
					// the video branch.
					if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO || Util.isVideo(mediaInfo.path)) {//video
						contentValues.put(MediaStore.Files.FileColumns.DATA, destFile.getPath());
						// Copying DATE_ADDED and DATE_MODIFIED from the old row keeps the moved
						// item at its original place in date-sorted lists.
						contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)));
						contentValues.put(MediaStore.Files.FileColumns.DATE_MODIFIED, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
						contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME,imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
						contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
						contentValues.put(MediaStore.Files.FileColumns.SIZE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
						contentValues.put(MediaStore.Files.FileColumns.TITLE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
						contentValues.put(MediaStore.Files.FileColumns.WIDTH, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
						contentValues.put(MediaStore.Files.FileColumns.HEIGHT, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
						contentValues.put(MediaStore.Video.Media.ALBUM, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.ALBUM)));
						contentValues.put(MediaStore.Video.Media.ARTIST, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.ARTIST)));
						contentValues.put(MediaStore.Video.Media.BOOKMARK, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.BOOKMARK)));
						contentValues.put(MediaStore.Video.Media.CATEGORY, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.CATEGORY)));
						contentValues.put(MediaStore.Video.Media.DATE_TAKEN, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
						contentValues.put(MediaStore.Video.Media.DESCRIPTION, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION)));
						contentValues.put(MediaStore.Video.Media.IS_PRIVATE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.IS_PRIVATE)));
						contentValues.put(MediaStore.Video.Media.LANGUAGE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.LANGUAGE)));
						contentValues.put(MediaStore.Video.Media.LATITUDE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.LATITUDE)));
						contentValues.put(MediaStore.Video.Media.LONGITUDE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE)));
						contentValues.put(MediaStore.Video.Media.MINI_THUMB_MAGIC, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC)));
						contentValues.put(MediaStore.Video.Media.RESOLUTION, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)));
						contentValues.put(MediaStore.Video.Media.TAGS, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Video.Media.TAGS)));
					} else {//img
						// The image branch copies image columns such as orientation, date taken
						// and location instead of the video ones.
						contentValues.put(MediaStore.Files.FileColumns.DATA, destFile.getPath());
						contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)));
						contentValues.put(MediaStore.Files.FileColumns.DATE_MODIFIED, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
						contentValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
						contentValues.put(MediaStore.Files.FileColumns.MIME_TYPE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
						contentValues.put(MediaStore.Files.FileColumns.SIZE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
						contentValues.put(MediaStore.Files.FileColumns.TITLE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
						contentValues.put(MediaStore.Files.FileColumns.WIDTH, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
						contentValues.put(MediaStore.Files.FileColumns.HEIGHT, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
						contentValues.put(MediaStore.Images.Media.DATE_TAKEN, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
						contentValues.put(MediaStore.Images.Media.DESCRIPTION, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION)));
						contentValues.put(MediaStore.Images.Media.IS_PRIVATE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.IS_PRIVATE)));
						contentValues.put(MediaStore.Images.Media.LATITUDE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE)));
						contentValues.put(MediaStore.Images.Media.LONGITUDE, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE)));
						contentValues.put(MediaStore.Images.Media.MINI_THUMB_MAGIC, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC)));
						contentValues.put(MediaStore.Images.Media.ORIENTATION, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
						contentValues.put(MediaStore.Images.Media.PICASA_ID, imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.PICASA_ID)));
					}

				}

				// Closed before the insert and delete, which need only the collected values and
				// the where clause.
				imageCursor.close();

				// Insert comes before delete, so a failed insert leaves the old row in the index.
				if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
					context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

					context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				}else {
					// An item typed as non-video but with a video path gets its new row in the
					// video table, while its old row is removed from the image table.
					if(Util.isVideo(mediaInfo.path)){
						context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
					}else
						context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

					context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				}
				// Observers registered for the new file URI are told it changed.
				context.getContentResolver().notifyChange(Uri.parse("file://"+destFile.getPath()), null);

			}catch (Exception e){
				try {
					// If any MediaStore step fails after the file has moved, the file is moved
					// back so disk and index agree. If that move also fails, false is returned
					// with the file left at destFile.
					FileUtils.moveFile(destFile, sourceFile);
				}catch(IOException ex) {
					ex.printStackTrace();
					return moved;
				}
				return moved;
			}
			// Reached only when the file and its MediaStore row both moved.
			moved = true;
		}
		return moved;
	}

	/**
	 * Writes angle into the file's EXIF orientation tag, then sets the MediaStore orientation from
	 * mediaInfo.ori; returns true once the update call returns, even when the EXIF write failed.
	 */
	public static boolean rotatePhoto(Context context, MediaInfo mediaInfo, int angle)
	{
		try {
			String path = mediaInfo.path;

			ExifInterface exif = new ExifInterface(path);
            // The angle is stored as its decimal string, and saveAttributes rewrites the file with
            // the new tag.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, angle+"");
           exif.saveAttributes();
        } catch (IOException e) {
        }
		// Runs whether or not the EXIF write succeeded, because the IOException above is caught
		// and dropped.
		ContentValues contentValues = new ContentValues();
		// The MediaStore row gets mediaInfo.ori, not angle, so EXIF and the index only match when the
		// caller has set mediaInfo.ori to the same value.
		contentValues.put(MediaStore.Images.Media.ORIENTATION, mediaInfo.ori);
		StringBuilder where = new StringBuilder();  
		where.append(MediaStore.Images.Media._ID).append("='").append(mediaInfo.id).append("'");
		// The update goes to the image table only, matched by the item's _ID.
		context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues, where.toString(), null);
		return true;
	}
	
	/**
	 * Unless SysUtil.isSystemFolder flags the folder, removes every video and image row of the
	 * bucket, then each listed item's row by _ID, then the folder itself. Exceptions from the
	 * index deletes are caught and ignored, so the later steps still run.
	 */
	public static void deleteAlbum(Context context, BucketInfo bucketInfo) {
		if(!SysUtil.isSystemFolder(bucketInfo.path))  {
			try	{
				StringBuilder where = new StringBuilder();  
				where.append(MediaStore.Video.Media.BUCKET_ID).append("=").append("'"+bucketInfo.getId()+"'");
				context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				
				where = new StringBuilder();  
				where.append(MediaStore.Images.Media.BUCKET_ID).append("=").append("'"+bucketInfo.getId()+"'");
				context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			}	catch (Exception e) {}
			// This pass also covers listed items whose rows were not caught by the bucket-id
			// deletes; rows already gone just delete nothing. bucketInfo.list must be non-null.
			Iterator<MediaInfo> it = bucketInfo.list.iterator();  
		    while (it.hasNext()) {  
		    	MediaInfo mediaInfo = it.next();
		    	try	{
			    	StringBuilder where = new StringBuilder();  
					where.append(MediaStore.Images.Media._ID).append("=").append("'"+mediaInfo.id+"'");
			    	if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
						context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			    	} else
			    		context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
		    	} catch (Exception e) {}
		    }

			// File.delete removes a directory only when it is empty, so the folder stays if any
			// file is left in it.
			if(bucketInfo.path != null){
				File folder = new File(bucketInfo.path);
				// The scan broadcast for the folder path is sent only when the folder was actually
				// removed.
				if(folder.delete()) {
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bucketInfo.path)));
				}
			}
		}
	}
	
	/**
	 * Deletes the item's MediaStore row from the video or image table chosen by its mediaType and
	 * returns the number of rows removed: 0 when no row matched, -1 when the delete threw.
	 */
	public static int delete(Context context, MediaInfo mediaInfo) {
		int count = -1;
		try	{
	    	StringBuilder where = new StringBuilder();  
			where.append(MediaStore.Images.Media._ID).append("=").append("'"+mediaInfo.id+"'");
	    	if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
		    	count = context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
	    	} else
	    		count = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
    	} catch (Exception e) {}
		return count;
	}
	
	/**
	 * Formats a millisecond duration as mm:ss, or h:mm:ss from one hour up; zero or negative input
	 * gives 00:00. Example: 3,725,000 ms is 3725 s, so hour 1, min 2, sec 5, giving 1:02:05;
	 * 65,000 ms gives 01:05.
	 */
	public static String converDurationToString(long duration){
		String dur="00:00"; 
		if(duration<=0) { 
			return dur; 
			} 
		// Integer division drops sub-second parts, so 999 ms shows as 00:00.
		long sec = duration/1000; 
		long min=0;
		// Hours are not capped, so 90,000 s becomes 25:00:00.
		long hour = sec/3600;
		min= (sec%3600)/60;
		sec = ((sec%3600)%60); 
		if(hour>0) { 
			dur=String.format("%d:%02d:%02d", hour,min,sec); 
		}else{
			dur=String.format("%02d:%02d", min,sec); 
		} 
		return dur; 		
	}

	/**
	 * Formats the file's last-modified time as a long date in the default locale; a missing file
	 * has lastModified 0, so the date of the epoch is shown.
	 */
	public static String getLastDate(MediaInfo mediaInfo){
		File file = new File(mediaInfo.path);
		Date date = new Date(file.lastModified());
		return SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(date);
	}


	/**
	 * Moves a file into toDir by copying its bytes and then deleting the source. Returns the
	 * destination File, or null when either argument is null or toDir has fewer than two
	 * characters; after an IOException the destination File is still returned, so a non-null
	 * result does not prove the copy finished.
	 */
	private static File moveFileToDir(File fromFile, String toDir){
        File to=null;
        if(fromFile!=null&&toDir!=null&&toDir.length()>1){
            try {
                to=new File(toDir, fromFile.getName());
                // Source and destination are the same file, so nothing is copied or deleted.
                if(to.getAbsolutePath().equals(fromFile.getAbsolutePath())){
                    return to;
                }
                InputStream in=new FileInputStream(fromFile);
                OutputStream out=new FileOutputStream(to);
                byte buffer[]=new byte[1024];
                int length;
                // The loop stops when read returns 0 or less, that is at end of stream.
                while((length=in.read(buffer))>0){
                    out.write(buffer,0,length);
                }
                in.close();
                out.close();
                to.setLastModified(fromFile.lastModified());//also set the lastModified for the dest file.
                // The source is deleted only after both streams are closed and the timestamp is
                // copied; its boolean result is not checked.
                fromFile.delete();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return to;
    }
	
	/**
	 * Loads the MINI_KIND thumbnail by the item's MediaStore id from the video or the image
	 * thumbnail source chosen by mediaType; every non-video type is treated as an image.
	 */
	public static Bitmap getThumbnailBitmap(Context context, MediaInfo mediaInfo) {
		Bitmap thumbnailBitmap = null;
        if (mediaInfo.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            thumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
					mediaInfo.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } else {
            thumbnailBitmap = (MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					mediaInfo.id,
					MediaStore.Images.Thumbnails.MINI_KIND, null));
        }
        // The thumbnail is turned by mediaInfo.ori so it shows upright like the full image.
        thumbnailBitmap = BitmapHelper.rotateBitmap(thumbnailBitmap, mediaInfo.ori);
		return thumbnailBitmap;
    }
	
}
