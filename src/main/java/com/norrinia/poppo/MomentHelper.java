/*
 * Splits a media list into moments by walking it once and building groups. An item joins a group
 * that shares its street if it is within 24 hours of that group's oldest member so far, or joins
 * any group within 30 minutes, whatever its street. Only groups whose founding item had a
 * non-empty street are returned, each as a MomentInfo that carries the founder's country, locality
 * and street and the group's members.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.text.TextUtils;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaGroupInfo.MediaGroup;
import com.norrinia.media.MediaInfo;

import java.util.ArrayList;
import java.util.Date;

public class MomentHelper
{
	private static final String TAG = "MomentHelper";

	public static class MomentInfo extends BucketInfo {
		private static final long serialVersionUID = 5029869749234368658L;
		public Date time;

		// locale address info
		public String countryName;
		public String locality;
		public String thoroughfare;
	}

	public static ArrayList groupByMement(Context ctx, ArrayList mediaList) {
		LogU.d(TAG, "[groupByMement]");

		// criteria
		long maxTime = 30 * 60 * 1000;
		long thoroughfareMaxTime = 24 * 60 * 60 * 1000;

		ArrayList groups = new ArrayList();
		MediaGroup group = null;

		// groupping
		for (int i = 0; i < mediaList.size(); i++) {
			MediaInfo info = (MediaInfo)mediaList.get(i);

			String thoroughfare = null;
			String locality = null;
			String countryName = null;
			if (info.addr != null) {
				thoroughfare = info.addr.getThoroughfare();
				locality = info.addr.getLocality();
				countryName = info.addr.getCountryName();
			}

			// treat missing address parts as empty
			thoroughfare = (thoroughfare == null)? "" : thoroughfare;
			locality = (locality == null)? "" : locality;
			countryName = (countryName == null)? "" : countryName;

			boolean grouped = false;

			// search existing groups only when the current group doesn't match
			if (group == null || 
					!group.pivotAddress.equals(thoroughfare) ||
					(group.leastRecentDate - info.dateAdded > thoroughfareMaxTime)) {
				// The gap leastRecentDate - dateAdded is non-negative when the list runs newest
				// first. Groups are scanned in creation order, and the first one with a street
				// match within 24 hours, or any group within 30 minutes, wins. For example, an
				// item 10 minutes older than a group's oldest member joins that group even if it
				// is on another street.
				for (int j = 0; j < groups.size(); j++) {
					MediaGroup item = (MediaGroup)groups.get(j);

					// check addr and time
					if (item.pivotAddress.equals(thoroughfare) &&
							(item.leastRecentDate - info.dateAdded < thoroughfareMaxTime)) {
						// The joined group becomes current, so the next item with the same street
						// can take the fast path below.
						item.leastRecentDate = info.dateAdded;
						item.mediaInfos.add(info);
						group = item;
						grouped = true;
						break;
					} else {
						if (item.leastRecentDate - info.dateAdded < maxTime) {
							item.leastRecentDate = info.dateAdded;
							item.mediaInfos.add(info);
							group = item;
							grouped = true;
							break;
						}
					}
				}

				if (!grouped) {
					// The founder's street becomes the pivot that later items are compared
					// against; only the founder's address parts are recorded.
					group = new MediaGroup();
					group.mostRecentDate = info.dateAdded;
					group.leastRecentDate = info.dateAdded;

					group.thoroughfares.add(thoroughfare);
					group.localities.add(locality);
					group.countryNames.add(countryName);
					
					group.mediaInfos.add(info);

					group.pivotAddress = thoroughfare;

					groups.add(group);
				}
			} else {
				// Fast path: same street as the current group and no more than 24 hours before its
				// oldest member.
				group.leastRecentDate = info.dateAdded;
				group.mediaInfos.add(info);
			}
		}

		// set result
		ArrayList result = new ArrayList();
		for (int i = 0; i < groups.size(); i++) {
			MediaGroup mediaGroup = (MediaGroup)groups.get(i);
			// Groups founded by an item without a street are dropped along with all their members;
			// a moment's time is its group's oldest timestamp.
			if (!TextUtils.isEmpty((String)mediaGroup.thoroughfares.get(0))) {
				MomentInfo momentInfo = new MomentInfo();
				momentInfo.time = new Date(mediaGroup.leastRecentDate);
				momentInfo.countryName = (String)mediaGroup.countryNames.get(0);
				momentInfo.locality = (String)mediaGroup.localities.get(0);
				momentInfo.thoroughfare = (String)mediaGroup.thoroughfares.get(0);
				momentInfo.list = mediaGroup.mediaInfos;
				result.add(momentInfo);
			}
		}

		LogU.d(TAG, "result.size(): " + result.size());

		return result;
	}
}
