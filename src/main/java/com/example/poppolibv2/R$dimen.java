package com.example.poppolibv2;

/**
 * Dimension resource IDs. Resolve them through resources to get actual sizes.
 */
public final class R$dimen {
	public static final int fab_mini_shadow_size = 2131361795;
	public static final int fab_shadow_size = 2131361794;
	public static final int fab_size_mini = 2131361793;
	public static final int fab_size_normal = 2131361792;
}
