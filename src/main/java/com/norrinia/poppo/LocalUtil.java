/*
 * Static helpers for one saved timestamp, theme metrics, a column count per index, and intents
 * that share an image, play a video or control LockScreenService. deleteAlbumWithLockScreen
 * deletes an album through MediaHelper and then adjusts the lock-screen album in
 * SettingPreference. zoomFromThumb measures the image container, hands the bounds to a new
 * PhotoDetailPagertFragment, commits it on the back stack and returns it.
 */
package com.norrinia.poppo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.poppo.lockscreen.LockScreenService;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.util.SysUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class LocalUtil {
	public static void save(Context context, Long time) {
		// The preferences file "poppo" and the key "last_photo_time" are also read by load; commit
		// blocks until written, and its boolean result is dropped.
		SharedPreferences prefs = context.getSharedPreferences(
				"poppo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("last_photo_time", time);
		editor.commit();
	}
	public static long load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"poppo",
				Context.MODE_PRIVATE);
		// With no saved value the current time is the fallback, so a first read means "now".
		return prefs.getLong("last_photo_time", System.currentTimeMillis());

	}

	public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // The actionBarSize attribute must resolve to a dimension resource; its resourceId is
        // turned into pixels for this screen.
        return context.getResources().getDimensionPixelSize(tv.resourceId);
	}

	public static int getNumColumns(int index) {
		// Index 0 gives 3 columns, 1 gives 5 and 2 gives 10; any other value keeps the default of
		// 5.
		int columns = 5;
		switch (index) {
			case 0:
				columns = 3;
				break;
			case 1:
				columns = 5;
				break;
			case 2:
				columns = 10;
				break;				
		}
		return columns;
	}
	
	public static void shareContent(Context context, String shareContent) {
		Uri imageUri = Uri.fromFile(new File(shareContent));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/jpeg");
        context.startActivity(shareIntent);
   	}
	
    public static boolean isOnline(Context context) {
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // No active network gives false, and a network that is still connecting already counts as
	    // online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
    }
    
   	@SuppressLint("SimpleDateFormat")
	public static String getDateTitle(Date taken) {
   		final String DATE_TITLE = "yyyy-MM-dd";
   		// A new formatter on each call keeps SimpleDateFormat unshared between threads; the output
   		// uses the default time zone.
   		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TITLE);
		return sdf.format(taken);
   	}
   	
   	public static void startLockScreenService(Context context) {
	    Intent serviceIntent = new Intent(context, LockScreenService.class);
        context.startService(serviceIntent);
   	}
	public static void stopLockScreenService(Context context) {
	    Intent serviceIntent = new Intent(context, LockScreenService.class);
        context.stopService(serviceIntent);   		
   	}	
   	public static void playMove(Context context, String dataPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // dataPath is parsed as a URI string and should include a scheme; NEW_TASK allows starting
        // the player from a non-Activity context.
        Uri uri = Uri.parse(dataPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);   		
   	}
   	public static void playVideo(Context context, String dataPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(dataPath);
        intent.setDataAndType(uri, "video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);   		
   	}
	
   	public static void deleteAlbumWithLockScreen(Context context, BucketInfo bucket) {
		// Deletion comes first, and the lock-screen album moves to the camera folder only for a
		// non-system folder whose path equals the saved album.
		MediaHelper.deleteAlbum(context, bucket);
		if (!SysUtil.isSystemFolder(bucket.path)) {
			//not system folder: if the lockscreen uses this album,
			//set default lockscreen folder to system camera folder
			String lockScreenAlbum = SettingPreference.getLockScreenAlbum(context);
			if (lockScreenAlbum.equals(bucket.path)) {
				SettingPreference.setLockScreenAlbum(context, SysUtil.getSystemCameraFolder());
			}
		}   			
   	}
   	public static int getRandom(int length) {
   		// Returns a value from 0 to length - 1; nextInt throws IllegalArgumentException for a
   		// length of 0 or less.
   		return new Random().nextInt(length);
   	}
   	public static PhotoDetailPagertFragment zoomFromThumb(MainActivity mainActivity,
   			FragmentManager fragmentManager, int container_id,
   			final int imageContainerID,
   			View thumbView , int index, ArrayList items, PhotoDetailPagertFragment.DetailPagerDelegate delegate) {

		PhotoDetailPagertFragment fragment = 
				new PhotoDetailPagertFragment(
		    			delegate, index, items);

	    // Calculate the starting bounds for the zoomed-in image.
	    final Rect startBounds = new Rect();
	    final Point globalOffset = new Point();
	    View content = mainActivity.findViewById(
	    		imageContainerID);
	    
	    // The container's visible rectangle and its offset from the root view are the start bounds
	    // that the fragment receives before the transaction adds it.
	    content.getGlobalVisibleRect(startBounds, globalOffset);

	    fragment.zoomFromThumb(thumbView, startBounds, globalOffset);
	    
    	FragmentTransaction transaction = fragmentManager.beginTransaction(); 
    	// Replace the contents of the container with the new fragment 
    	transaction.replace(container_id, fragment, PhotoDetailPagertFragment.class.getSimpleName());
    	// Complete the changes added above 	
    	transaction.addToBackStack(null);
    	transaction.commit();
    	// The committed fragment is returned; commit is asynchronous, so the fragment may not be
    	// attached yet when the caller receives it.
    	return fragment;
   	}
}
