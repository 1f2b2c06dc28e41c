/*
 * Builds four image MediaInfo entries with fixed times and street names and groups them with
 * MediaGroupInfo.groupByTimePlace at GROUP_BY_LOW. It then checks the group count, the group sizes
 * and the place names.
 */
package com.norrinia.media;

import static org.junit.Assert.assertEquals;

import android.location.Address;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaGroupInfoTest {

	private static MediaInfo photo(long time, String street) {
		// Path and name are built from the time, so each entry is distinct.
		MediaInfo info = new MediaInfo("/p/" + time + ".jpg", time + ".jpg");
		info.mediaType = MediaInfo.MEDIA_IMAGE;
		info.dateAdded = time;
		if (street != null) {
			info.addr = new Address(Locale.US);
			info.addr.setThoroughfare(street);
			info.addr.setLocality("Town");
		}
		return info;
	}

	@Test
	public void groupsByDayAndPlaceNewestFirst() {
		long day = 24L * 60 * 60 * 1000;
		// A fixed base time in milliseconds keeps the test independent of the clock.
		long t = 1700000000000L;
		ArrayList list = new ArrayList();
		list.add(photo(t, "Main St"));
		list.add(photo(t - 60000, "Main St"));
		// Two days earlier on the same street, so it forms its own group despite the matching
		// place.
		list.add(photo(t - 2 * day, "Main St"));
		// One minute earlier than the entry before it but on another street, which gives a third
		// group.
		list.add(photo(t - 2 * day - 60000, "Side St"));

		ArrayList groups = MediaGroupInfo.groupByTimePlace(RuntimeEnvironment.getApplication(), list,
				MediaGroupInfo.GROUP_BY_LOW);

		assertEquals(3, groups.size());
		assertEquals(2, ((MediaGroupInfo) groups.get(0)).list.size());
		assertEquals("Main St", ((MediaGroupInfo) groups.get(0)).placeName);
		assertEquals(1, ((MediaGroupInfo) groups.get(1)).list.size());
		assertEquals("Side St", ((MediaGroupInfo) groups.get(2)).placeName);
		// The input list still holds its four entries after grouping.
		assertEquals(4, list.size());
	}
}
