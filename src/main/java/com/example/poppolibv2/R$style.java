package com.example.poppolibv2;

/**
 * Style resource IDs. AppTheme and AppBaseTheme are separate entries.
 */
public final class R$style {
	public static final int AppBaseTheme = 2131099653;
	public static final int AppTheme = 2131099654;
	public static final int RadioButton = 2131099655;
}
