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
	private static final String LOG_TAG = "MediaHelper";
	private static final String PICTURES_DIR = "Pictures";
	private static final String CAMERA_DIR_PATH = "/DCIM/Camera";

	private static final String SORT_DATE_TAKEN_ASC = "datetaken ASC";
	private static final String SORT_DATE_TAKEN_ASC_ALT = "datetaken ASC";
	private static final String SORT_BUCKET_NAME_ASC = "upper(bucket_display_name) ASC";
	/**
	 * Limits Files queries to rows that are videos or images; other file types are left out.
	 */
	private static final String IMAGE_VIDEO_SELECTION =  MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO  //3
														+" OR " 
														+ MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;//1
	private static final Comparator DATE_ORDER_COMPARATOR = new DateAddedOrderComparator();
	
	
	private static ArrayList getMediaInfoGroupedByDate(Context context, ArrayList<MediaGroupInfo> mediaGroupList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		
		Uri videosUri = MediaStore.Files.getContentUri("external");
		videosUri = videosUri.buildUpon().appendQueryParameter("distinct", "true").build();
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
	    String bucketOrder = SORT_BUCKET_NAME_ASC + ", image_id" + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(videosUri, projection, selection, null, bucketOrder);
	    
	    int BucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int DataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
	    int IdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    HashMap<Long, MediaGroupInfo> mediaGroupMap = new HashMap<Long, MediaGroupInfo>();
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	// Rows with size 0 are skipped, so empty files never reach the lists.
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = bucketCursor.getInt(IdIndex);
		    	mi.path = bucketCursor.getString(DataIndex);
		    	mi.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	// DATE_MODIFIED holds seconds; times 1000 gives milliseconds for Date and the
		    	// one-minute window, e.g. 60 becomes 60000.
		    	mi.dateAdded =  (long) bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = bucketCursor.getInt(orientationIndex);
		    	mediaInfoList.add(mi);

				// Copies the keys on every row, so the scan costs rows times groups.
				Object[] keyArray = mediaGroupMap.keySet().toArray();
				// The group key is a millisecond time, so it is also the group id and the source
				// of its display name.
				Long groupid = mi.dateAdded;
				for(int i=0;i<keyArray.length;i++){
					// An item joins the first existing group whose key lies within one minute of
					// its own time. Keys are the time of the item that opened the group, so a
					// group spans up to a minute either side of that item and never drifts.
					// Example: with key 10:00:00, an item at 10:00:50 joins it and one at 10:01:10
					// opens a new group. HashMap key order decides which group wins when two are
					// within range.
					if(Math.abs(groupid - (Long)keyArray[i]) < (1 * 60 * 1000)){//period --> minute
						groupid = (Long)keyArray[i];
						break;
					}
				}


				MediaGroupInfo mgi = mediaGroupMap.get(groupid);
				if(mgi != null){
					mgi.list.add(mi);
				}else{
					mgi = new MediaGroupInfo();
					mgi.id = groupid;
					// The name is formatted in the default time zone and locale, so the same group
					// can show different text on different devices.
					mgi.name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(groupid));
					mgi.list.add(mi);
					mediaGroupMap.put(groupid, mgi);
					// mediaGroupList gets each group once, in the order the groups are first seen.
					// Because the cursor is sorted by bucket name, that is not time order.
					mediaGroupList.add(mgi);
				}
	    	}
	    }
	    bucketCursor.close();
	    
	    LogU.d(LOG_TAG, "mediaInfoList.size(): " + mediaInfoList.size());
	    return mediaInfoList;
	}
	
	private static ArrayList getMediaInfoWithAddress(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		// Reads rows stored by this app's MediaInfoProvider, not MediaStore, so the address
		// columns come from that table.
		Uri videosUri = Uri.parse(MediaInfoProvider.MEDIA_INFO_URI);
	    Cursor addressCursor = context.getContentResolver().query(videosUri, null, null, null, null);
	    
	    int bucketIdIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int IdIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int DataIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int mediaTypeIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int sizeIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int latitudeIndex = addressCursor.getColumnIndex("latitude");
	    int longitudeIndex = addressCursor.getColumnIndex("longitude");
	    int orientationIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    int dateAddedIndex = addressCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
	    
	    int localityIndex = addressCursor.getColumnIndex("locality");
	    int thorughfareIndex = addressCursor.getColumnIndex("thoroughfare");
	    int featuresIndex = addressCursor.getColumnIndex("feature");
	    int countrysIndex = addressCursor.getColumnIndex("countryName");
	    int addressLinesIndex = addressCursor.getColumnIndex("addressLines");
	    while (addressCursor.moveToNext()) {
	    	long size = addressCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
	    		mi.id = addressCursor.getInt(IdIndex);
	    		mi.bucket_id = addressCursor.getString(bucketIdIndex);
		    	mi.path = addressCursor.getString(DataIndex);
		    	mi.mediaType = addressCursor.getInt(mediaTypeIndex);
		    	mi.dateAdded =  (long) addressCursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = addressCursor.getInt(orientationIndex);
				mi.latitude = addressCursor.getDouble(latitudeIndex);
				mi.longitude = addressCursor.getDouble(longitudeIndex);
				Address addr = new Address(null);
				addr.setAddressLine(0, addressCursor.getString(addressLinesIndex));
				addr.setLocality(addressCursor.getString(localityIndex));
				addr.setThoroughfare(addressCursor.getString(thorughfareIndex));
				addr.setFeatureName(addressCursor.getString(featuresIndex));
				addr.setCountryName(addressCursor.getString(countrysIndex));
				mi.addr = addr;
				mediaInfoList.add(mi);
	    	}
	    }
	    
	    addressCursor.close();
	    
	    return mediaInfoList;
	}
	
	private static ArrayList getMediaInfoGroupedByBucket(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		Uri videosUri = MediaStore.Files.getContentUri("external");
		videosUri = videosUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				"latitude",
				"longitude",
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.DATE_MODIFIED};
	    String bucketOrder = SORT_BUCKET_NAME_ASC + ", " + MediaStore.Files.FileColumns.DATE_MODIFIED + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(videosUri, projection, selection, null, bucketOrder);
	    
	    int bucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int IdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int DataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int latitudeIndex = bucketCursor.getColumnIndex("latitude");
	    int longitudeIndex = bucketCursor.getColumnIndex("longitude");
	    int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
	    
		HashMap<String, ArrayList> bucketIdsList = new HashMap<String, ArrayList>();
		HashMap<String, String> bucketspathList = new HashMap<String, String>();
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
	    		mi.id = bucketCursor.getInt(IdIndex);
		    	mi.path = bucketCursor.getString(DataIndex);
		    	mi.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	mi.dateAdded =  (long) bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = bucketCursor.getInt(orientationIndex);
				mi.latitude = bucketCursor.getDouble(latitudeIndex);
				mi.longitude = bucketCursor.getDouble(longitudeIndex);

		    	mediaInfoList.add(mi);
		    	
		    	String ids = bucketCursor.getString(bucketIdIndex);
		    	ArrayList mrl = bucketIdsList.get(ids);
		    	if(mrl != null){
		    		mrl.add(mi);
		    	}else{
					mrl = new ArrayList();
                    mrl.add(mi);
                    bucketIdsList.put(ids, mrl);
                    bucketspathList.put(ids, new File(mi.path).getParent());
				}
	    	}
	    }
	    bucketCursor.close();
	    return null;
	}
	
	private static ArrayList fillBucketInfos(Cursor cursor, ArrayList bucketInfoList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
	    
	    int bucketIdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int IdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int DataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    
		HashMap<String, ArrayList> bucketIdsList = new HashMap<String, ArrayList>();
		HashMap<String, String> bucketspathList = new HashMap<String, String>();
	    while (cursor.moveToNext()) {
	    	long size = cursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = cursor.getInt(IdIndex);
		    	mi.path = cursor.getString(DataIndex);
		    	mi.mediaType = cursor.getInt(mediaTypeIndex);
		    	mi.dateAdded =  (long) cursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = cursor.getInt(orientationIndex);
		    	mediaInfoList.add(mi);
		    	
		    	String ids = cursor.getString(bucketIdIndex);
		    	ArrayList mrl = bucketIdsList.get(ids);
		    	if(mrl != null){
		    		mrl.add(mi);
		    	}else{
	            	mrl = new ArrayList();
	                mrl.add(mi);
	                bucketIdsList.put(ids, mrl);
	                bucketspathList.put(ids, new File(mi.path).getParent());
	            }
	    	}
	    }
	    
	    // Buckets with no listed media get an empty list and an empty path, so callers can iterate
	    // every bucket.
	    for(int k=0;k<bucketInfoList.size();k++) {
	    	BucketInfo bi = (BucketInfo) bucketInfoList.get(k);
	    	ArrayList mrl = bucketIdsList.get(bi.getId());
	    	if(mrl!=null){
	    		bi.list = mrl;
	    		bi.path = bucketspathList.get(bi.getId());
	    	}else{
	    		bi.list = new ArrayList();
	    		bi.path ="";
	    	}
	    }
	    
	    LogU.d(LOG_TAG, "mediaInfoList.size(): " + mediaInfoList.size());
	    return mediaInfoList;
	}
	
	private static ArrayList fillBucketInfosFromMediaStore(Context context, ArrayList bucketInfoList) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();  //all media info
		
		Uri videosUri = MediaStore.Files.getContentUri("external");
		videosUri = videosUri.buildUpon().appendQueryParameter("distinct", "true").build();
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
	    Cursor cursor = context.getContentResolver().query(videosUri, projection, selection, null, bucketOrder);
	    // A null cursor gives an empty result, and the bucket list is left as it was.
	    if(cursor == null){
	    	return mediaInfoList;
	    }
	    
	    int bucketIdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    int IdIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int DataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
	    
		HashMap<String, ArrayList> bucketIdsList = new HashMap<String, ArrayList>();
		HashMap<String, String> bucketspathList = new HashMap<String, String>();
	    while (cursor.moveToNext()) {
	    	long size = cursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = cursor.getInt(IdIndex);
		    	mi.path = cursor.getString(DataIndex);
		    	mi.mediaType = cursor.getInt(mediaTypeIndex);
		    	mi.dateAdded =  (long) cursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = cursor.getInt(orientationIndex);
		    	mediaInfoList.add(mi);
		    	
		    	String ids = cursor.getString(bucketIdIndex);
		    	ArrayList mrl = bucketIdsList.get(ids);
		    	if(mrl != null){
		    		mrl.add(mi);
		    	}else{
	            	mrl = new ArrayList();
	                mrl.add(mi);
	                bucketIdsList.put(ids, mrl);
	                // A bucket's path is the parent folder of the first file met in it, which
	                // depends on the sort order.
	                bucketspathList.put(ids, new File(mi.path).getParent());
	            }
	    	}
	    }
	    cursor.close();
	    
	    // Unlike fillBucketInfos, buckets with no media here keep whatever list and path they had
	    // before.
	    for(int k=0;k<bucketInfoList.size();k++) {
	    	BucketInfo bi = (BucketInfo) bucketInfoList.get(k);
	    	ArrayList mrl = bucketIdsList.get(bi.getId());
	    	if(mrl!=null){
	    		bi.list = mrl;
	    		bi.path = bucketspathList.get(bi.getId());
	    	}
	    }
	    
	    return mediaInfoList;
	}
	
	
	public static ArrayList getImageMediaInfoList(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		Uri videosUri = MediaStore.Files.getContentUri("external");
		videosUri = videosUri.buildUpon().appendQueryParameter("distinct", "true").build();
		String selection = IMAGE_VIDEO_SELECTION ;
		String[] projection = new String[] { 
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				"latitude",
				"longitude",
				MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.ORIENTATION};
	    String bucketOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc" ;
	    Cursor bucketCursor = context.getContentResolver().query(videosUri, projection, selection, null, bucketOrder);
	    
	    // A null cursor gives an empty list instead of failing.
	    if(bucketCursor == null){
	    	return mediaInfoList;
	    }
	    
	    int IdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns._ID); //image Id
	    int DataIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA); //path
	    int sizeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
	    int mediaTypeIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    int latitudeIndex = bucketCursor.getColumnIndex("latitude");
	    int longitudeIndex = bucketCursor.getColumnIndex("longitude");
	    int dateAddedIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
		int orientationIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
		int bucketIdIndex = bucketCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
	    while (bucketCursor.moveToNext()) {
	    	long size = bucketCursor.getLong(sizeIndex);
	    	if(size > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = bucketCursor.getInt(IdIndex);
		    	mi.bucket_id = bucketCursor.getString(bucketIdIndex);
		    	mi.path = bucketCursor.getString(DataIndex);
		    	mi.mediaType = bucketCursor.getInt(mediaTypeIndex);
		    	mi.dateAdded =  (long) bucketCursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = bucketCursor.getInt(orientationIndex);
				mi.latitude = bucketCursor.getDouble(latitudeIndex);
				mi.longitude = bucketCursor.getDouble(longitudeIndex);
		    	mediaInfoList.add(mi);
	    	}
	    }
	    bucketCursor.close();
	    return mediaInfoList;
	}
	
	
	public static ArrayList getAllMediaInfoList(Context context) {
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		
		
		String[] projection = new String[] { 
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED,
			};
	    
		Cursor videosCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,MediaStore.Video.Media.DATE_ADDED);
		int videoIdIndex = videosCursor.getColumnIndex(MediaStore.Video.Media._ID);
		int vdoDataIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DATA);
		int durationIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
		int dateAddedIndex = videosCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
		int mediaTypeIndex = videosCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    while (videosCursor.moveToNext()) {
	    	long duration = videosCursor.getLong(durationIndex);
	    	// Videos with no positive duration are left out.
	    	if(duration > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = videosCursor.getInt(videoIdIndex);
		    	mi.path = videosCursor.getString(vdoDataIndex);
		    	mi.duration = converDurationToString(videosCursor.getLong(durationIndex));
		    	mi.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		    	mi.dateAdded =  (long) videosCursor.getLong(dateAddedIndex) * 1000;
		    	mediaInfoList.add(mi);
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
		videoIdIndex = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
		vdoDataIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// For images the SIZE column takes the place of duration, so only images with size > 0 are
		// kept.
		durationIndex = imageCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
		dateAddedIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
		int orientationIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
		mediaTypeIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
	    while (imageCursor.moveToNext()) {
	    	long duration = imageCursor.getLong(durationIndex);
	    	if(duration > 0){
	    		MediaInfo mi = new MediaInfo();
		    	mi.id = imageCursor.getInt(videoIdIndex);
		    	mi.path = imageCursor.getString(vdoDataIndex);
		    	mi.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		    	mi.dateAdded =  (long) imageCursor.getLong(dateAddedIndex) * 1000;
		    	mi.ori = imageCursor.getInt(orientationIndex);
		    	mediaInfoList.add(mi);
	    	}
	    }
	    imageCursor.close();
	    // Sorted by DATE_ORDER_COMPARATOR and then reversed, giving the comparator's order
	    // backwards.
	    Collections.sort(mediaInfoList, DATE_ORDER_COMPARATOR);
	    Collections.reverse(mediaInfoList);
	    return mediaInfoList;
	}
	
	
	public static boolean insertPhoto(BucketInfo bi, String name )
	{
		File soureF = new File(name);
		boolean dstFile = true;
		InputStream is = null;
		OutputStream os = null;
		File directory = new File(bi.path);
		if(!directory.exists()) {
			// mkdir creates only the last folder level; if it fails, opening distF fails and false
			// is returned.
			directory.mkdir();
		}
		String filename = soureF.getName();
		File distF = new File(bi.path,filename);
		// A photo already in the album is the copy itself; opening it for output would empty it.
		if(distF.getAbsolutePath().equals(soureF.getAbsolutePath())) {
			return true;
		}
		
		try {
			int length;
			byte[]buffer= new byte[1024];
			is = new BufferedInputStream(new FileInputStream(soureF));
			// false truncates any file of the same name already in bi.path, so a copy overwrites
			// it.
			os = new BufferedOutputStream(new FileOutputStream(distF,false));
			length = is.read(buffer);
			while(length != -1) {
				os.write(buffer, 0, length);
				length = is.read(buffer);
			}
		}catch(Exception e) {
			dstFile = false;
			e.printStackTrace();
		}finally {
			try {
				if(is != null)
					is.close();
				if(os != null)
					os.close();
			}catch(Exception e) {
				// A failed close also makes the result false, since buffered bytes may not have
				// reached the file.
				dstFile = false;
				e.printStackTrace();
			}
			
		}
	
        return dstFile;
	}
	
	public static boolean movePhoto(BucketInfo bi, String name )
	{
		File soureF = new File(name);
		boolean dstFile = false;
		File directory = new File(bi.path);
		if(!directory.exists()) {
			directory.mkdir();
		
		}

		String filename = soureF.getName();

		// File.renameTo only renames; the result is its return value. Nothing in MediaStore is
		// updated.
		dstFile = soureF.renameTo(new File(bi.path,filename));
        return dstFile;
	}
	
	public static boolean renameFolder(Context context,BucketInfo bi, String newname) {
		// System folders are never renamed; the method then returns false at once.
		if(!SysUtil.isSystemFolder(bi.path))  {
			File file = new File(bi.path);
			if(!file.exists() || !file.isDirectory()) {
				file.mkdir();
			}
			String destPath = file.getParentFile().getAbsolutePath()+"/"+newname;
			File destFile = new File(destPath);
			// The comparison ignores case, so a rename that only changes letter case is refused.
			if(file.getAbsolutePath().equalsIgnoreCase(destFile.getAbsolutePath())) {
				return false;
			}
			
			try {
				FileUtils.moveDirectory(file, destFile);

				if(bi == null || bi.list == null){
					return false;
				}

				// Each row keeps its id and only gets a new DATA path under destPath. Items are
				// routed to the video or images table by mediaType.
				for (int i = 0; i < bi.list.size(); i++) {
					MediaInfo mi = (MediaInfo)bi.list.get(i);
					File tempfile = new File(mi.path);
					String pic_path = tempfile.getName();
					File destTempFile = new File(destPath + "/" + tempfile.getName());

					ContentValues camerValues = new ContentValues();
					camerValues.put(MediaStore.Files.FileColumns.DATA, destTempFile.getPath());
					StringBuilder where = new StringBuilder();
					where.append(MediaStore.Images.Media._ID).append("='").append(mi.id).append("'");

					if (mi.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
						context.getContentResolver().update(
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI, camerValues,
								where.toString(), null);
					} else {
						context.getContentResolver().update(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, camerValues,
								where.toString(), null);
					}

					context.getContentResolver().notifyChange(Uri.parse("file://" + destTempFile.getPath()), null);

				}
				return true;
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		// Refused, unchanged or failed renames end in false.
		return false;
	}

	public static boolean movePhoto(Context context,BucketInfo bi, MediaInfo mi)
	{
		boolean rst = false;
		File soureF = new File(mi.path);
		File directory = new File(bi.path);

		// Moving into the folder the file already sits in counts as success, and nothing on disk
		// or in the index is touched.
		if(directory.getPath().equals(soureF.getParentFile().getPath())){ //same album 不用移動
			return true;
		}else {

			// mkdir creates only the last folder level, so bi.path's parent must exist.
			if(!directory.exists()) {
				directory.mkdir();
				MediaScanFile.getInstance(context, directory.getAbsolutePath());
			}


			String filename = soureF.getName();


			File distF = new File(bi.path,filename);
			try {
				FileUtils.moveFile(soureF, distF);
				if(distF == null){
					return false;
				}
			}catch(IOException e) {
				e.printStackTrace();
				return rst;
			}



			//public file changed.
			try {
				Uri videosUri = MediaStore.Files.getContentUri("external");
				videosUri = videosUri.buildUpon().appendQueryParameter("distinct", "true").build();
				StringBuilder where = new StringBuilder();
				where.append(MediaStore.Files.FileColumns._ID).append("='").append(mi.id).append("'");
				String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
				Cursor imageCursor = context.getContentResolver().query(videosUri, null, where.toString(), null, order);

				ContentValues contentValues = new ContentValues();
				// The old row is copied column by column as strings before it is deleted, because
				// it cannot be read back after the delete. With no matching row the insert gets
				// empty values; with several, the last row wins.
				while (imageCursor.moveToNext()) {
					// Type 3 is MEDIA_TYPE_VIDEO. The path check also sends videos that were
					// indexed under another type down the video branch.
					if (mi.mediaType == 3 || Util.isVideo(mi.path)) {//video
						contentValues.put("_data", distF.getPath());
						contentValues.put("date_added", imageCursor.getString(imageCursor.getColumnIndex("date_added")));
						contentValues.put("date_modified", imageCursor.getString(imageCursor.getColumnIndex("date_modified")));
						contentValues.put("_display_name",imageCursor.getString(imageCursor.getColumnIndex("_display_name")));
						contentValues.put("mime_type", imageCursor.getString(imageCursor.getColumnIndex("mime_type")));
						contentValues.put("_size", imageCursor.getString(imageCursor.getColumnIndex("_size")));
						contentValues.put("title", imageCursor.getString(imageCursor.getColumnIndex("title")));
						contentValues.put("width", imageCursor.getString(imageCursor.getColumnIndex("width")));
						contentValues.put("height", imageCursor.getString(imageCursor.getColumnIndex("height")));
						contentValues.put("album", imageCursor.getString(imageCursor.getColumnIndex("album")));
						contentValues.put("artist", imageCursor.getString(imageCursor.getColumnIndex("artist")));
						contentValues.put("bookmark", imageCursor.getString(imageCursor.getColumnIndex("bookmark")));
						contentValues.put("category", imageCursor.getString(imageCursor.getColumnIndex("category")));
						contentValues.put("datetaken", imageCursor.getString(imageCursor.getColumnIndex("datetaken")));
						contentValues.put("description", imageCursor.getString(imageCursor.getColumnIndex("description")));
						contentValues.put("isprivate", imageCursor.getString(imageCursor.getColumnIndex("isprivate")));
						contentValues.put("language", imageCursor.getString(imageCursor.getColumnIndex("language")));
						contentValues.put("latitude", imageCursor.getString(imageCursor.getColumnIndex("latitude")));
						contentValues.put("longitude", imageCursor.getString(imageCursor.getColumnIndex("longitude")));
						contentValues.put("mini_thumb_magic", imageCursor.getString(imageCursor.getColumnIndex("mini_thumb_magic")));
						contentValues.put("resolution", imageCursor.getString(imageCursor.getColumnIndex("resolution")));
						contentValues.put("tags", imageCursor.getString(imageCursor.getColumnIndex("tags")));
					} else {//img
						contentValues.put("_data", distF.getPath());
						contentValues.put("date_added", imageCursor.getString(imageCursor.getColumnIndex("date_added")));
						contentValues.put("date_modified", imageCursor.getString(imageCursor.getColumnIndex("date_modified")));
						contentValues.put("_display_name", imageCursor.getString(imageCursor.getColumnIndex("_display_name")));
						contentValues.put("mime_type", imageCursor.getString(imageCursor.getColumnIndex("mime_type")));
						contentValues.put("_size", imageCursor.getString(imageCursor.getColumnIndex("_size")));
						contentValues.put("title", imageCursor.getString(imageCursor.getColumnIndex("title")));
						contentValues.put("width", imageCursor.getString(imageCursor.getColumnIndex("width")));
						contentValues.put("height", imageCursor.getString(imageCursor.getColumnIndex("height")));
						contentValues.put("datetaken", imageCursor.getString(imageCursor.getColumnIndex("datetaken")));
						contentValues.put("description", imageCursor.getString(imageCursor.getColumnIndex("description")));
						contentValues.put("isprivate", imageCursor.getString(imageCursor.getColumnIndex("isprivate")));
						contentValues.put("latitude", imageCursor.getString(imageCursor.getColumnIndex("latitude")));
						contentValues.put("longitude", imageCursor.getString(imageCursor.getColumnIndex("longitude")));
						contentValues.put("mini_thumb_magic", imageCursor.getString(imageCursor.getColumnIndex("mini_thumb_magic")));
						contentValues.put("orientation", imageCursor.getString(imageCursor.getColumnIndex("orientation")));
						contentValues.put("picasa_id", imageCursor.getString(imageCursor.getColumnIndex("picasa_id")));
					}

				}

				imageCursor.close();

				// Insert comes before delete, so a failed insert leaves the old row in the index.
				if (mi.mediaType == 3){
					context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

					context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				}else {
					// A file stored under the images table that Util.isVideo matches is
					// re-inserted as a video.
					if(Util.isVideo(mi.path)){
						context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
					}else
						context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

					context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				}
				context.getContentResolver().notifyChange(Uri.parse("file://"+distF.getPath()), null);

			}catch (Exception e){
				try {
					// If any MediaStore step fails after the file has moved, the file is moved
					// back so disk and index agree. If that move also fails, false is returned
					// with the file left at distF.
					FileUtils.moveFile(distF, soureF);
				}catch(IOException ex) {
					ex.printStackTrace();
					return rst;
				}
				return rst;
			}
			// Reached only when the file and its MediaStore row both moved.
			rst = true;
		}
		return rst;
	}

	public static boolean rotatePhoto(Context context, MediaInfo mi, int angle)
	{
		try {
			String path = mi.path;

			ExifInterface exif = new ExifInterface(path);
            // An IOException from reading or saving EXIF is dropped, and the index update below
            // still runs.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, angle+"");
           exif.saveAttributes();
        } catch (IOException e) {
        }
		ContentValues contentValues = new ContentValues();
		// The MediaStore row gets mi.ori, not angle, so EXIF and the index only match when the
		// caller has set mi.ori to the same value.
		contentValues.put(MediaStore.Images.Media.ORIENTATION, mi.ori);
		StringBuilder where = new StringBuilder();  
		where.append(MediaStore.Images.Media._ID).append("='").append(mi.id).append("'");
		context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues, where.toString(), null);
		// Returns true whatever the EXIF write did.
		return true;
	}
	
	public static void deleteAlbum(Context context, BucketInfo bi) {
		// System folders are skipped entirely: nothing is deleted from the index or the disk.
		if(!SysUtil.isSystemFolder(bi.path))  {
			// Rows are deleted by bucket id in both tables first; the per-item loop then deletes
			// any listed row by id. Each failure is swallowed so the remaining steps still run.
			try	{
				StringBuilder where = new StringBuilder();  
				where.append(MediaStore.Video.Media.BUCKET_ID).append("=").append("'"+bi.getId()+"'");
				context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
				
				where = new StringBuilder();  
				where.append(MediaStore.Images.Media.BUCKET_ID).append("=").append("'"+bi.getId()+"'");
				context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			}	catch (Exception e) {}
			Iterator<MediaInfo> it = bi.list.iterator();  
		    while (it.hasNext()) {  
		    	MediaInfo mi = it.next();
		    	try	{
			    	StringBuilder where = new StringBuilder();  
					where.append(MediaStore.Images.Media._ID).append("=").append("'"+mi.id+"'");
			    	if (mi.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
						context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			    	} else
			    		context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
		    	} catch (Exception e) {}
		    }

			if(bi.path != null){
				File delF = new File(bi.path);
				// File.delete removes a folder only when it is empty, so a folder that still holds
				// files stays on disk. The scan broadcast is sent only after a delete that worked.
				if(delF.delete()) {
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bi.path)));
				}
			}
		}
	}
	
	public static int delete(Context context, MediaInfo mi) {
		// -1 means the delete threw; otherwise this is the row count from the provider, 0 when no
		// row matched.
		int count = -1;
		try	{
	    	StringBuilder where = new StringBuilder();  
			where.append(MediaStore.Images.Media._ID).append("=").append("'"+mi.id+"'");
	    	if (mi.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
		    	count = context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
	    	} else
	    		count = context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
    	} catch (Exception e) {}
		return count;
	}
	
	public static String converDurationToString(long duration){
		String dur="00:00"; 
		// Zero or negative durations show as "00:00".
		if(duration<=0) { 
			return dur; 
			} 
		// Sub-second parts are dropped by integer division. Example: 65000 ms gives "01:05";
		// 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, giving "1:02:05". An hour field appears
		// only from 3600 s on.
		long sec = duration/1000; 
		long min=0;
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

	public static String getLastDate(MediaInfo mi){
		Date curDate = new Date();
		File f = new File(mi.path);
		// File.lastModified returns 0 for a missing file, which then formats as the epoch date in
		// the default locale.
		Date date = new Date(f.lastModified());
		String createData = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(date);

		return createData;
	}


	private static File moveFileToDir(File fromFile, String toDir){
        File to=null;
        // Needs a file and a folder path of at least two characters; only then can a non-null File
        // come back.
        if(fromFile!=null&&toDir!=null&&toDir.length()>1){
            try {
                // to is set before copying, so the returned File is non-null even when the copy
                // throws.
                to=new File(toDir, fromFile.getName());
                if(to.getAbsolutePath().equals(fromFile.getAbsolutePath())){
                    return to;
                }
                InputStream fosfrom=new FileInputStream(fromFile);
                OutputStream fosto=new FileOutputStream(to);
                byte bt[]=new byte[1024];
                int c;
                while((c=fosfrom.read(bt))>0){
                    fosto.write(bt,0,c);
                }
                fosfrom.close();
                fosto.close();
                // The source's modification time is kept on the copy before the source is deleted.
                to.setLastModified(fromFile.lastModified());//also set the lastModified for the dest file.
                fromFile.delete();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return to;
    }
	
	public static Bitmap getThumbnailBitmap(Context context, MediaInfo mi) {
		Bitmap thumbnailBitmap = null;
        if (mi.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            thumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
					mi.id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } else {
            thumbnailBitmap = (MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					mi.id,
					MediaStore.Images.Thumbnails.MINI_KIND, null));
        }
        // The thumbnail is turned by mi.ori so it shows upright like the full image.
        thumbnailBitmap = BitmapHelper.rotateBitmap(thumbnailBitmap, mi.ori);
		return thumbnailBitmap;
    }
	
}
