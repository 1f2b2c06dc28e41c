/*
 * Serializable record of one media bucket: its id, name, path, video and image counts, and flags.
 */
package com.norrinia.media;

import java.io.Serializable;
import java.util.ArrayList;

public class BucketInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Copies the id into ext only when ext is already set; assigning ext later does not copy it.
	 */
	public void setId(String id) {
		this.bucketId = id;
		if(ext!=null){
			ext.id=id;
		}
	}
	public String getId()
	{
		return bucketId;
	}
	public MediaDBManager.AlbumDBInfo ext;
	private String bucketId;
	public String name;
	public String path;
	public int videoCount;
	public int imageCount;
	public boolean isNew;
	public ArrayList list = new ArrayList();
	public boolean selected;
}
