/*
 * Collage row extended with a header flag and its media group.
 */
package com.norrinia.collagelistview;

import com.norrinia.media.MediaGroupInfo;

public class SectionCollageItem extends CollageItem
{
	public boolean isHeader;
	public MediaGroupInfo group;
}
