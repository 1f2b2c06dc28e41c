/*
 * Plain holder for one collage row: start index in the flat media list, item count, layout code
 * and the row's media.
 */
package com.norrinia.collagelistview;

import com.norrinia.media.MediaInfo;

import java.util.ArrayList;

public class CollageItem
{
	public int position;
	public int count;
	public int layoutType;
	public ArrayList<MediaInfo> list = new ArrayList<MediaInfo>();
}
