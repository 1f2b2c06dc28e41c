package com.example.poppolibv2;

/**
 * Attribute IDs. The R$styleable arrays repeat these same values, so any change here must be
 * matched there.
 */
public final class R$attr {
	public static final int backgroundAsForeground = 2130772004;
	public static final int border_color = 2130772006;
	public static final int border_width = 2130772005;
	public static final int fab_colorNormal = 2130772008;
	public static final int fab_colorPressed = 2130772007;
	public static final int fab_shadow = 2130772009;
	public static final int fab_type = 2130772010;
	public static final int foreground = 2130772000;
	public static final int foregroundGravity = 2130772002;
	public static final int foregroundInsidePadding = 2130772001;
	public static final int foregroundPadding = 2130772003;
}
