/*
 * Holds one audio row: the media id, title, artist, duration, time added and file path, all public
 * and set through the constructor.
 */
package com.norrinia.music;

public class MusicInfo {
	public long id;
	public String title;
	public String artist;
	public long duration;
	public long dateAdded;
	public String path;

	
	public MusicInfo(long id, String title, String artist, long duration, long dateAdded, String path) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.duration = duration;
		this.dateAdded = dateAdded;
		this.path = path;
	}
	
	public long getID() {
		return id;
	}
	public String getTitle() {
		return title;
	}
}
