package com.norrinia.poppo;

/**
 * Integer resources also have the form 0x7fTTEEEE, with type 0x09 here. These fields hold the
 * resource IDs, not the integers themselves. The actual number comes from Resources.getInteger
 * with the ID.
 */
public final class R$integer {
	public static final int abc_max_action_buttons=0x7f090001;
	public static final int google_play_services_version=0x7f090000;
	public static final int preference_fragment_scrollbarStyle=0x7f090002;
}
