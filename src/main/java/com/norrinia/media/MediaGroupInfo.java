/*
 * Splits a list of MediaInfo items into display groups at one of three coarseness levels, and
 * gives each group a date label and a place label. groupByTime keys groups on a formatted date
 * string. groupByTimePlace walks the list once and puts each item into the current MediaGroup, an
 * earlier one or a new one, by address part and time gap; it then turns each MediaGroup into a
 * MediaGroupInfo. The year method keys groups on the year alone. The gap tests subtract each
 * item's dateAdded from a group's leastRecentDate, so they expect items ordered newest first.
 */
package com.norrinia.media;

import android.content.Context;
import android.location.Address;

import com.norrinia.poppolib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MediaGroupInfo {
	/**
	 * Coarseness levels passed as groupByType. Low uses hour-scale gaps and the street name,
	 * medium uses day gaps and the locality, and high uses the calendar year or a one-week gap.
	 * Other values fall back to the low date pattern in the format helpers.
	 */
	public static final int GROUP_BY_LOW = 0;
	public static final int GROUP_BY_MEDIUM = 1;
	public static final int GROUP_BY_HIGH = 2;
	
	public static final int SCALE_GPS = 1;
	public static final int SCALE_FEATURE = 2;
	public static final int SCALE_THOROUGHFARE = 3;
	public static final int SCALE_LOCALITY = 4;
	public static final int SCALE_COUNTRY = 5;
	
	static final float EPSILON = 0.0001f;

	/**
	 * Working group that groupByTimePlace and the year method build before it becomes a
	 * MediaGroupInfo. mostRecentDate is set once, from the first item. leastRecentDate moves to
	 * each item that joins, so with newest-first input it tracks the oldest member.
	 */
	public static class MediaGroup
	{
		public long mostRecentDate;
		public long leastRecentDate;
		/**
		 * The address part, chosen by groupByType, that a new item must match to join; it may be
		 * the other-area label.
		 */
		public String pivotAddress;
		/**
		 * Set only by the year grouping, to the four-digit year string.
		 */
		public String year;
		
		public ArrayList mediaInfos = new ArrayList();

		/**
		 * Distinct names of members that joined through the current-group path; they are shown
		 * joined with commas as the place label.
		 */
		public ArrayList thoroughfares = new ArrayList();
		public ArrayList localities = new ArrayList();
		public ArrayList countryNames = new ArrayList();
	}

	/**
	 * Two times give equal output from this pattern exactly when they share the same minute (low),
	 * day (medium) or year (high); groupByTime relies on that equality to merge items. A new
	 * formatter is made on each call and uses the default locale and time zone.
	 */
	public static SimpleDateFormat getDateTimeFormatByType(int groupByType)
	{
		if(groupByType == GROUP_BY_LOW)
			return new SimpleDateFormat("yyyy.M.d (E) HH:mm");
		else if(groupByType == GROUP_BY_MEDIUM)
			return new SimpleDateFormat("yyyy.M.d");
		else if(groupByType == GROUP_BY_HIGH)
			return new SimpleDateFormat("yyyy");
		else
			return new SimpleDateFormat("yyyy.M.d (E) HH:mm");
	}
	
	/**
	 * Formats only endTime and drops the leading fields it shares with startTime, so the result
	 * can follow a full start label after a tilde. Each test compares a single Calendar field, in
	 * the order shown. Example at the medium level: if both times have the same month index, the
	 * pattern is "d" and only the end day number is printed.
	 */
	public static String getShortDateTimeByType(int groupByType, long startTime, long endTime)
	{
		Calendar calStartDate = Calendar.getInstance();
		calStartDate.setTimeInMillis(startTime);

		Calendar calEndDate = Calendar.getInstance();
		calEndDate .setTimeInMillis(endTime);

		SimpleDateFormat dateFormat;
		
		if(groupByType == GROUP_BY_LOW)
		{
			// HOUR is the 12-hour field. The same HOUR value gives minutes only; the same AM/PM
			// half or the same day of month gives 24-hour time.
			if(calStartDate.get(Calendar.HOUR) == calEndDate.get(Calendar .HOUR))
				dateFormat = new SimpleDateFormat("mm");
			else if(calStartDate.get(Calendar.AM_PM) == calEndDate.get(Calendar .AM_PM))
				dateFormat = new SimpleDateFormat("HH:mm");
			else if(calStartDate.get(Calendar.DATE) == calEndDate.get(Calendar .DATE))
				dateFormat = new SimpleDateFormat("HH:mm");
			else if(calStartDate.get(Calendar.MONTH) == calEndDate.get(Calendar .MONTH))
				dateFormat = new SimpleDateFormat("d (E) HH:mm");
			else if(calStartDate.get(Calendar.YEAR) == calEndDate.get(Calendar .YEAR))
				dateFormat = new SimpleDateFormat("M.d (E) HH:mm");
			else
				dateFormat = new SimpleDateFormat("yyyy.M.d HH:mm");
		}
		else if(groupByType == GROUP_BY_MEDIUM)
		{
			if(calStartDate.get(Calendar.MONTH) == calEndDate.get(Calendar .MONTH))
				dateFormat = new SimpleDateFormat("d");
			else if(calStartDate.get(Calendar.YEAR) == calEndDate.get(Calendar .YEAR))
				dateFormat = new SimpleDateFormat("M.d");
			else
				dateFormat = new SimpleDateFormat("yyyy.M.d");
		}
		else if(groupByType == GROUP_BY_HIGH)
			dateFormat = new SimpleDateFormat("yyyy");
		else
			dateFormat = new SimpleDateFormat("yyyy.M.d (E) a hh:mm");

		return dateFormat.format(calEndDate.getTime());
	}
	
	/**
	 * groupByTime sets this to the dateAdded of the group's first item, which is also its map key;
	 * the other two methods leave it null.
	 */
	public Long id;
	public String name;
	public String dateName;
	public String placeName;
	public boolean selected;

	/**
	 * Member MediaInfo items. groupByTimePlace and the year method replace this with the
	 * MediaGroup's own list object.
	 */
	public ArrayList list = new ArrayList();

	private static final String TAG = "MediaGroupInfo";

	/**
	 * Groups items whose dates format to the same string at the chosen level, keeping groups in
	 * first-seen order. The map is keyed by the dateAdded of each group's first item, so for each
	 * new item every existing key is formatted again to look for a match. Example at the medium
	 * level: items at 9:00 and 18:00 on one day both format to the same day string, so the second
	 * joins the group whose id is the first item's time.
	 */
	public static ArrayList groupByTime(ArrayList mediaList, int groupByType) {
		HashMap filterMap = new HashMap();
		ArrayList resultList = new ArrayList();

		for (int i = 0; i < mediaList.size(); i++) {
			MediaInfo mediaInfo = (MediaInfo) mediaList.get(i);
			Object[] keys = filterMap.keySet().toArray();
			Long currentDate = mediaInfo.dateAdded;

			SimpleDateFormat dateFormat = getDateTimeFormatByType(groupByType);

			String currentDateFormatted = dateFormat.format(new Date(
					currentDate));

			for (int k = 0; k < keys.length; k++) {
				String nextDateFormatted = dateFormat.format(new Date(
						(Long) keys[k]));

				if (currentDateFormatted.equals(nextDateFormatted)) {
					// Switch to the matching group's key, so the lookup below finds that group
					// rather than missing on this item's own time.
					currentDate = (Long) keys[k];
					break;
				}
			}

			MediaGroupInfo mediaGroup = (MediaGroupInfo) filterMap
					.get(currentDate);
			if (mediaGroup != null) {
				mediaGroup.list.add(mediaInfo);
			} else {
				MediaGroupInfo newGroup = new MediaGroupInfo();
				newGroup.id = currentDate;
				// name and dateName both get the formatted date of the first item; placeName stays
				// null.
				newGroup.name = dateFormat.format(new Date(currentDate));
				newGroup.dateName = dateFormat.format(new Date(currentDate));
				newGroup.list.add(mediaInfo);

				filterMap.put(currentDate, newGroup);
				resultList.add(newGroup);
			}
		}

		return resultList;
	}

	/**
	 * Puts each item into the current group, an earlier group or a new group, then builds one
	 * MediaGroupInfo per group with a date-range label and a comma-joined place label. ctx is used
	 * only to read the other-area label.
	 */
	public static ArrayList groupByTimePlace(Context ctx, ArrayList mediaList,
			int groupByType) {
		long currentTime = System.currentTimeMillis();
		// This starting value is kept only when groupByType matches none of the three cases below.
		long maxMilliSecondsOfGap = 1094004736L;

		// Largest gap, in ms, allowed between the current group's oldest item and the next item
		// for that item to stay in the group: 3,600,000 (one hour) for low, 86,400,000 (one day)
		// for medium, 604,800,000 (one week) for high.
		switch (groupByType) {
		case GROUP_BY_LOW:
			maxMilliSecondsOfGap = 60 * 60 * 1000;
			break;
		case GROUP_BY_MEDIUM:
			maxMilliSecondsOfGap = 24 * 60 * 60 * 1000;
			break;
		case GROUP_BY_HIGH:
			maxMilliSecondsOfGap = 7 * 24 * 60 * 60 * 1000;
			break;
		}

		ArrayList resultList = new ArrayList();
		MediaGroup currentMediaGroup = null;
		for (int i = 0; i < mediaList.size(); i++) {
			boolean isGrouped = false;
			MediaInfo mediaInfo = (MediaInfo) mediaList.get(i);
			// Label used for any address part that is missing, null or empty, so items without an
			// address share one pivot value.
			String otherArea = ctx.getResources().getString(R.string.other_area);
			
			Address addr = mediaInfo.addr;
			String thoroughfare = otherArea;
			String locality = otherArea;
			String countryName = otherArea;
			if(addr != null)
			{
				thoroughfare = addr.getThoroughfare();
				locality = addr.getLocality(); 
				countryName = addr.getCountryName(); 
			}
			
			if(thoroughfare == null || thoroughfare.length() == 0)
				thoroughfare = otherArea;
			if(locality == null || locality.length() == 0)
				locality = otherArea;
			if(countryName == null || countryName.length() == 0)
				countryName = otherArea;

			// The pivot is the address part that decides membership at this level; it stays null
			// for any other groupByType.
			String pivotAddress = null;
			switch (groupByType) {
			case GROUP_BY_LOW:
				pivotAddress = thoroughfare;
				break;
			case GROUP_BY_MEDIUM:
				pivotAddress = locality;
				break;
			case GROUP_BY_HIGH:
				pivotAddress = countryName;
				break;
			default:
				break;
			}

			if (groupByType != GROUP_BY_HIGH) {
				if(groupByType == GROUP_BY_MEDIUM)
				{
					// Fast path: stay in the current group when the pivot matches and this item is
					// at most the level gap older than the group's oldest item. The address lists
					// are updated further down.
					if (currentMediaGroup != null
							&& currentMediaGroup.pivotAddress.equals(pivotAddress)
							&& currentMediaGroup.leastRecentDate - mediaInfo.dateAdded <= maxMilliSecondsOfGap) {
						isGrouped = true;
					}
					else
					{
						boolean isAdded = false;
						// Otherwise scan the groups from the first and join the first one whose
						// oldest item is less than 30 minutes (1,800,000 ms) newer than this item.
						// Example: a group for locality A with oldest time T takes a locality-A
						// item at T minus 10 minutes, even if a group for B was started in
						// between. Joining here updates leastRecentDate and the items, but not the
						// address lists.
						for (int k = 0; k < resultList.size(); k++)
						{
							MediaGroup mediaGroup = (MediaGroup) resultList.get(k);
							
							// An other-area item needs to pass only the time test, so it can join
							// a group with any pivot.
							if(pivotAddress.equals(otherArea)) // assume unknown locations are all in the same group 
							{
								if (mediaGroup.leastRecentDate - mediaInfo.dateAdded < 30 * 60 * 1000) // within 30 minutes
								{
									mediaGroup.leastRecentDate = mediaInfo.dateAdded;
									mediaGroup.mediaInfos.add(mediaInfo);
									currentMediaGroup = mediaGroup;
									isAdded = true;
									
									break;
								}
							}
							else
							{
								if (mediaGroup.pivotAddress.equals(pivotAddress)) {
									if (mediaGroup.leastRecentDate - mediaInfo.dateAdded < 30 * 60 * 1000) // within 30 minutes
									{
										mediaGroup.leastRecentDate = mediaInfo.dateAdded;
										mediaGroup.mediaInfos.add(mediaInfo);
										currentMediaGroup = mediaGroup;
										isAdded = true;
										
										break;
									}
								}
							}
						}
						
						// No group took the item, so it starts a new group, which becomes the
						// current group.
						if (!isAdded) {
							currentMediaGroup = new MediaGroup();
							currentMediaGroup.mostRecentDate = mediaInfo.dateAdded;
							currentMediaGroup.leastRecentDate = mediaInfo.dateAdded;

							currentMediaGroup.thoroughfares.add(thoroughfare);
							currentMediaGroup.localities.add(locality);
							currentMediaGroup.countryNames.add(countryName);

							currentMediaGroup.mediaInfos.add(mediaInfo);
							
							currentMediaGroup.pivotAddress = pivotAddress;

							resultList.add(currentMediaGroup);
						}
					}
				}
				else
				{
					// Low level: the same steps as the medium branch, compared on the thoroughfare
					// with the one-hour gap.
					if (currentMediaGroup != null
							&& currentMediaGroup.pivotAddress.equals(pivotAddress)
							&& currentMediaGroup.leastRecentDate - mediaInfo.dateAdded <= maxMilliSecondsOfGap) {
						isGrouped = true;
					}
					else
					{
						boolean isAdded = false;
						for (int k = 0; k < resultList.size(); k++)
						{
							MediaGroup mediaGroup = (MediaGroup) resultList.get(k);
							
							if(pivotAddress.equals(otherArea)) // assume unknown locations are all in the same group 
							{
								if (mediaGroup.leastRecentDate - mediaInfo.dateAdded < 30 * 60 * 1000) // within 30 minutes
								{
									mediaGroup.leastRecentDate = mediaInfo.dateAdded;
									mediaGroup.mediaInfos.add(mediaInfo);
									currentMediaGroup = mediaGroup;
									isAdded = true;
									
									break;
								}
							}
							else
							{
								if (mediaGroup.pivotAddress.equals(pivotAddress)) {
									if (mediaGroup.leastRecentDate - mediaInfo.dateAdded < 30 * 60 * 1000) // within 30 minutes
									{
										mediaGroup.leastRecentDate = mediaInfo.dateAdded;
										mediaGroup.mediaInfos.add(mediaInfo);
										currentMediaGroup = mediaGroup;
										isAdded = true;
										
										break;
									}
								}
							}
						}
						
						if (!isAdded) {
							currentMediaGroup = new MediaGroup();
							currentMediaGroup.mostRecentDate = mediaInfo.dateAdded;
							currentMediaGroup.leastRecentDate = mediaInfo.dateAdded;

							currentMediaGroup.thoroughfares.add(thoroughfare);
							currentMediaGroup.localities.add(locality);
							currentMediaGroup.countryNames.add(countryName);

							currentMediaGroup.mediaInfos.add(mediaInfo);
							
							currentMediaGroup.pivotAddress = pivotAddress;

							resultList.add(currentMediaGroup);
						}
					}
				}
			} else {
				// The high level ignores the pivot. An item stays in the current group when it
				// falls in the same calendar year as the group's oldest item, or, across a year
				// boundary, when it is at most one week older. Only the current group is checked,
				// so an earlier year's group is never reopened.
				if(currentMediaGroup != null){
					Calendar calCurrent = Calendar.getInstance();
					calCurrent.setTimeInMillis(currentMediaGroup.leastRecentDate);
					
					Calendar calDate = Calendar.getInstance();
					calDate.setTimeInMillis(mediaInfo.dateAdded);
					
					if (calCurrent.get(Calendar.YEAR) == calDate.get(Calendar.YEAR)) {
						isGrouped = true;
					} else {
						if (currentMediaGroup.leastRecentDate
								- mediaInfo.dateAdded <= maxMilliSecondsOfGap) {
							isGrouped = true;
						}
					}
				}

				if (!isGrouped) {
					currentMediaGroup = new MediaGroup();
					currentMediaGroup.mostRecentDate = mediaInfo.dateAdded;
					currentMediaGroup.leastRecentDate = mediaInfo.dateAdded;

					currentMediaGroup.thoroughfares.add(thoroughfare);
					currentMediaGroup.localities.add(locality);
					currentMediaGroup.countryNames.add(countryName);

					currentMediaGroup.mediaInfos.add(mediaInfo);
					
					currentMediaGroup.pivotAddress = pivotAddress;

					resultList.add(currentMediaGroup);
				}
			}

			// Items that joined through the fast path or the high-level path extend the group's
			// oldest time and add any new address names.
			if (isGrouped) {
				currentMediaGroup.leastRecentDate = mediaInfo.dateAdded;

				// If the other-area label is already in the list, the new name is inserted before
				// the last entry; otherwise it goes at the end. So a list holding only the label,
				// [other], becomes [X, other]. For thoroughfares, the position depends on whether
				// the localities list holds the label.
				if (!currentMediaGroup.thoroughfares.contains(thoroughfare)) {
					if (currentMediaGroup.localities.contains(ctx.getResources().getString(R.string.other_area)))
						currentMediaGroup.thoroughfares.add(
								currentMediaGroup.thoroughfares.size() - 1, thoroughfare);
					else
						currentMediaGroup.thoroughfares.add(
								currentMediaGroup.thoroughfares.size(), thoroughfare);
				}
				if (!currentMediaGroup.localities.contains(locality)) {
					if (currentMediaGroup.localities.contains(ctx.getResources().getString(R.string.other_area)))
						currentMediaGroup.localities.add(
								currentMediaGroup.localities.size() - 1, locality);
					else
						currentMediaGroup.localities.add(currentMediaGroup.localities.size(), locality);
				}
				if (!currentMediaGroup.countryNames.contains(countryName)) {
					if (currentMediaGroup.countryNames.contains(ctx.getResources().getString(R.string.other_area))) 
						currentMediaGroup.countryNames.add(currentMediaGroup.countryNames.size() - 1, countryName);
					else
						currentMediaGroup.countryNames.add(
								currentMediaGroup.countryNames.size(), countryName);
				}

				currentMediaGroup.mediaInfos.add(mediaInfo);
			}
		}
		
		ArrayList retList = new ArrayList();
		// The caller's list is emptied here and refilled below with every item in group order, so
		// its original order is lost.
		mediaList.clear(); // rearrange media list again
		
		for (int i = 0; i < resultList.size(); i++)
		{
			MediaGroup mediaGroup = (MediaGroup) resultList.get(i);
			
			MediaGroupInfo mediaGroupInfo = new MediaGroupInfo();
			
			// The label starts as the first item's time. When the oldest item formats differently,
			// the label becomes the oldest item's full label, a tilde, then the first item's time
			// with the shared leading fields dropped. For example, at the medium level within one
			// month it is a full day label, then ~, then a day number.
			String pivotDate = getDateTimeFormatByType(groupByType).format(new Date(mediaGroup.mostRecentDate));
			String leastRecentDate = getDateTimeFormatByType(groupByType).format(new Date(mediaGroup.leastRecentDate));
			if(!pivotDate.equals(leastRecentDate))
			{
				String shortDate = getShortDateTimeByType(groupByType, mediaGroup.leastRecentDate, mediaGroup.mostRecentDate);
				pivotDate = leastRecentDate + "~" + shortDate;
			}
			String addr = "";
			switch (groupByType) {
			case GROUP_BY_LOW:
				addr = mediaGroup.thoroughfares.toString();
				break;
			case GROUP_BY_MEDIUM:
				addr = mediaGroup.localities.toString();
				break;
			case GROUP_BY_HIGH:
				addr = mediaGroup.countryNames.toString();
				break;
			default:
				break;
			}
			// The list's toString gives [A, B], and removing the brackets leaves the text A, B.
			// Any other groupByType leaves an empty place label.
			addr = addr.replace("[", "").replace("]", "");

			mediaGroupInfo.dateName = pivotDate;
			mediaGroupInfo.placeName = addr;
			mediaGroupInfo.name = pivotDate + " " + addr;
			// The group's item list object is handed over directly, so mediaGroupInfo.list and the
			// group share it.
			mediaGroupInfo.list = mediaGroup.mediaInfos;
			
			mediaList.addAll(mediaGroupInfo.list);
			
			retList.add(mediaGroupInfo);
		}

		return retList;
	}

	/**
	 * Groups items by the year string of dateAdded through a map, with groups in the order each
	 * year first appears. The result therefore runs newest year first only when the input is
	 * ordered newest first. Each MediaGroupInfo gets the year as name and dateName; id and
	 * placeName are not set.
	 */
	public static ArrayList mediaGroupInfosGroupedByYearDescendingOrder(ArrayList mediaList)
    {

			/* group the list by year */
			ArrayList resultList = new ArrayList();
			HashMap groupByYearMap = new HashMap();
			for(int i=0; i<mediaList.size(); i++)
			{
				MediaInfo mediaInfo = (MediaInfo) mediaList.get(i);
				MediaGroup mediaGroup = null;
				
				String year = getDateTimeFormatByType(GROUP_BY_HIGH).format(new Date(mediaInfo.dateAdded));
				
				mediaGroup = (MediaGroup) groupByYearMap.get(year);
				if(mediaGroup == null)
				{
					// new group by year
					
					mediaGroup = new MediaGroup();
					mediaGroup.mostRecentDate = mediaInfo.dateAdded;
					mediaGroup.leastRecentDate = mediaInfo.dateAdded;	
					mediaGroup.year = year;
					mediaGroup.mediaInfos.add(mediaInfo);
					
					groupByYearMap.put(year, mediaGroup);
					resultList.add(mediaGroup);
				}
				else
				{
					// A joining item moves leastRecentDate to its own date; mostRecentDate stays
					// at the first item's date.
					mediaGroup.leastRecentDate = mediaInfo.dateAdded;	
					mediaGroup.mediaInfos.add(mediaInfo);
				}
			}
			groupByYearMap.clear();
			
			ArrayList retList = new ArrayList();
			
			for (int i = 0; i < resultList.size(); i++)
			{
				MediaGroup mediaGroup = (MediaGroup) resultList.get(i);
				
				MediaGroupInfo mediaGroupInfo = new MediaGroupInfo();
				
				String year = mediaGroup.year;
				
				mediaGroupInfo.dateName = year;
				mediaGroupInfo.name = year;
				mediaGroupInfo.list = mediaGroup.mediaInfos;
				
				retList.add(mediaGroupInfo);
			}
	       
	       return retList;
    }
}
