/*
 * Built once in the constructor. LinkedHashMap keeps the five entries in the order they were put,
 * and the raw type leaves both keys and values typed as Object.
 */
package com.norrinia.poppo;

import java.util.LinkedHashMap;

/**
 * Regexps for the date keys that MediaData.getDateKeySet makes (as a search types them), in the
 * order determineDateFormat tries them, each mapped to its SimpleDateFormat pattern.
 */
class DateFormatPatternMap extends LinkedHashMap {

	DateFormatPatternMap() {
		put("\\d{4}", "yyyy");
		put("\\d{4} \\d{1,2}", "yyyy MM");
		put("\\d{4} \\d{1,2} \\d{1,2}", "yyyy MM dd");
		put("\\d{1,2} \\d{1,2}", "MM dd");
		put("\\d{1,2}", "MM");
	}
}
