package com.example.poppolibv2;

/**
 * These are color resource IDs, not color values. Resolve them through the app's resources before
 * using one as a color.
 */
public final class R$color {
	/**
	 * Names are in alphabetical order but the values are not, so neither order tells you the
	 * other.
	 */
	public static final int alizarin = 2131165219;
	public static final int amethyst = 2131165214;
	public static final int asbestos = 2131165223;
	public static final int belize_hole = 2131165213;
	public static final int carrot = 2131165217;
	public static final int clouds = 2131165221;
	public static final int concrete = 2131165220;
	public static final int cyan = 2131165207;
	public static final int emerald = 2131165210;
	public static final int green_sea = 2131165209;
	public static final int midnight_blue = 2131165216;
	public static final int nephritis = 2131165211;
	public static final int peter_river = 2131165212;
	public static final int pumpkin = 2131165218;
	public static final int radio_button_selected_color = 2131165224;
	public static final int radio_button_unselected_color = 2131165225;
	public static final int silver = 2131165222;
	public static final int turquoise = 2131165208;
	public static final int wet_asphalt = 2131165215;
}
