package com.norrinia.media;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanFile extends MediaScannerConnection {
    private static final String LOG_TAG = MediaScanFile.class.getSimpleName();

	static MediaScanFile instance = null; 
    static String filePath = null;

    private static MediaScannerConnectionClient scanClient = new MediaScanConnectionListener();
    
	/**
	 * Only the first call creates and connects the instance. Later calls return it and ignore
	 * their context and path, so filePath keeps the first path.
	 */
	public static MediaScanFile getInstance(Context context, String path) { 
	  if (instance == null) { 
		  filePath = path;
		  instance = new MediaScanFile(context, scanClient); 
		  instance.connect();
	  } 
	  
	  return instance; 
	} 

	private MediaScanFile(Context context, MediaScannerConnectionClient client) {
		super(context, client);
	}
}
