package com.norrinia.collagelistview;

public final class R$string
{
	/**
	 * String resource ids.
	 */
	public static final int app_name=2131230746;
	public static final int other_area=2131230747;
	public static final int contentDescription=2131230748;
}
