package com.norrinia.collagelistview;

public final class R$color
{
	/**
	 * Color resource ids, not color values; resolve them through Resources.
	 */
	public static final int cyan=2131165207;
	public static final int turquoise=2131165208;
	public static final int green_sea=2131165209;
	public static final int emerald=2131165210;
	public static final int nephritis=2131165211;
	public static final int peter_river=2131165212;
	public static final int belize_hole=2131165213;
	public static final int amethyst=2131165214;
	public static final int wet_asphalt=2131165215;
	public static final int midnight_blue=2131165216;
	public static final int carrot=2131165217;
	public static final int pumpkin=2131165218;
	public static final int alizarin=2131165219;
	public static final int silver=2131165222;
	public static final int clouds=2131165221;
	public static final int concrete=2131165220;
	public static final int asbestos=2131165223;
	public static final int radio_button_selected_color=2131165224;
	public static final int radio_button_unselected_color=2131165225;
	public static final int black_alpha=2131165226;
	public static final int moments_bg=2131165227;
}
