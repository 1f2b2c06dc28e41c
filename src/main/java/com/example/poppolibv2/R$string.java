package com.example.poppolibv2;

/**
 * String resource IDs. Resolve them through resources to get the text.
 */
public final class R$string {
	public static final int app_name = 2131230746;
	public static final int other_area = 2131230747;
}
