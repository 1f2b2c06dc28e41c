package com.norrinia.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanFile extends MediaScannerConnection {
    private static final String LOG_TAG = MediaScanFile.class.getSimpleName();

	static MediaScanFile instance = null; 
    static String filePath = null;

    private static MediaScannerConnectionClient scanClient = new MediaScanConnectionListener();
    
	/**
	 * Only the first call creates and connects the instance, which scans filePath. A call while
	 * that scan is still open returns it and has its own path scanned on a connection of its own.
	 */
	public static MediaScanFile getInstance(Context context, String path) { 
	  if (instance == null) { 
		  filePath = path;
		  instance = new MediaScanFile(context, scanClient); 
		  instance.connect();
	  } else {
		  scanFile(context, new String[] { path }, null, null);
	  }
	  
	  return instance; 
	} 

	private MediaScanFile(Context context, MediaScannerConnectionClient client) {
		super(context, client);
	}
}
