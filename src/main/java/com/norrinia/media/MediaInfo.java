/*
 * Serializable record of one media item: file path and name, a type code tested by the isX
 * helpers, dateAdded in milliseconds, coordinates and a reverse-geocoded Address. The favorite
 * flag lives in the optional ext record, and the two favorite methods read and write it through
 * that record.
 */
package com.norrinia.media;

import android.location.Address;

import java.io.Serializable;

public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_AUDIO = 2;
    public static final int MEDIA_VIDEO = 3;
    public static final int MEDIA_FILE = 4;
    
    /**
     * May be null; in that case setFavorite does nothing and getFavorite returns false.
     */
    public MediaDBManager.MediaDBInfo ext;

	public long id;
	public String path;
	public String name;

	/* media type */
    public int mediaType;
   
    public boolean selected = false;
    
    public String bucket_id;
    public CharSequence duration;
   
    public String artist;
    public int ori;
    /**
     * The grouping code compares this against group bounds and formats it in the default time
     * zone.
     */
    public long dateAdded; // in millisec
    public double latitude;
    public double longitude;
   	/**
   	 * Null when no address was found; place grouping then uses the other-area label for every
   	 * address part.
   	 */
   	public Address addr;
   	
	public MediaInfo() {
	}

	public MediaInfo(String path, String name) {
		this.path = path;
		this.name = name;
	}

    public boolean isVideo() {
    	return mediaType == MEDIA_VIDEO;
    }
    
    public boolean isImage() {
    	return mediaType == MEDIA_IMAGE;
    }
    
    public boolean isAudio() {
    	return mediaType == MEDIA_AUDIO;
    }
    
    public boolean isImageOrVideo()
    {
        return isVideo() || isImage();
    }
    
    public void setFavorite(boolean isFavorite) {
    	if(ext!=null) {
    		ext.favorite = isFavorite;
    	}
    }

    public boolean getFavorite() {
    	if (ext!=null) {
    		return ext.favorite;
    	}
    	else {
    		return false;
    	}
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("{id: " + id + ", path: " + path + ", mediaType: " + mediaType + "}");
    	return sb.toString();
    }
}
