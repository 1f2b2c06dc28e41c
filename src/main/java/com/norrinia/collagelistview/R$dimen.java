package com.norrinia.collagelistview;

public final class R$dimen
{
	/**
	 * Dimension resource ids, not sizes; resolve them through Resources.
	 */
	public static final int fab_size_normal=2131361792;
	public static final int fab_size_mini=2131361793;
	public static final int fab_shadow_size=2131361794;
	public static final int fab_mini_shadow_size=2131361795;
	public static final int img_one_height=2131361796;
	public static final int img_two_height=2131361797;
	public static final int img_two_two_height=2131361798;
	public static final int img_two_three_height=2131361799;
	public static final int img_three_height=2131361800;
	public static final int img_three_one_height=2131361801;
	public static final int img_three_double_height=2131361802;
	public static final int img_four_half_height=2131361803;
	public static final int img_four_height=2131361804;
	public static final int img_four_double_height=2131361805;
	public static final int img_margin_full=2131361806;
	public static final int img_margin_half=2131361807;
}
