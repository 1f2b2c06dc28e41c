/*
 * Checks that search words shaped like a year, year-month-day, month-day or month map to that date
 * pattern, and that other words give null.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateFormatPatternMapTest {

	@Test
	public void searchWordsMapToTheDateKeyTheyLookLike() {
		assertEquals("yyyy", MediaData.determineDateFormat("2014"));
		assertEquals("yyyy MM dd", MediaData.determineDateFormat("2014 5 13"));
		assertEquals("MM dd", MediaData.determineDateFormat("05 13"));
		// Two digits alone are taken as a month.
		assertEquals("MM", MediaData.determineDateFormat("12"));
		assertNull(MediaData.determineDateFormat("busan"));
	}
}
