package com.norrinia.collagelistview;

public final class R$style
{
	/**
	 * Style resource ids.
	 */
	public static final int AppBaseTheme=2131099653;
	public static final int AppTheme=2131099654;
	public static final int RadioButton=2131099655;
}
