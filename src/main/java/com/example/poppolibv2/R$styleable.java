package com.example.poppolibv2;

public final class R$styleable {
	/**
	 * Each array lists attribute IDs, and each matching _name constant is that attribute's index.
	 * For example, CircleImageView_border_color = 1 selects 2130772006, which is
	 * R$attr.border_color.
	 */
	public static final int[] CircleImageView;
	public static final int CircleImageView_border_color;
	public static final int CircleImageView_border_width;
	public static final int[] FloatingActionButton;
	public static final int FloatingActionButton_fab_colorNormal = 1;
	public static final int FloatingActionButton_fab_colorPressed = 0;
	public static final int FloatingActionButton_fab_shadow = 2;
	public static final int FloatingActionButton_fab_type = 3;
	public static final int[] ForegroundLayout;
	public static final int ForegroundLayout_backgroundAsForeground = 4;
	public static final int ForegroundLayout_foreground = 0;
	public static final int ForegroundLayout_foregroundGravity = 2;
	public static final int ForegroundLayout_foregroundInsidePadding = 1;
	public static final int ForegroundLayout_foregroundPadding = 3;
	static {
		// These indices must follow the array order below. Reordering entries without updating
		// them reads the wrong attribute.
		CircleImageView_border_color = 1;
		CircleImageView_border_width = 0;
		int[] arrayOfInt1 = new int[2];
		arrayOfInt1[0] = 2130772005;
		arrayOfInt1[1] = 2130772006;
		CircleImageView = arrayOfInt1;
		int[] arrayOfInt2 = new int[4];
		// FloatingActionButton_fab_colorNormal = 1 points at 2130772008 here, which equals
		// R$attr.fab_colorNormal.
		arrayOfInt2[0] = 2130772007;
		arrayOfInt2[1] = 2130772008;
		arrayOfInt2[2] = 2130772009;
		arrayOfInt2[3] = 2130772010;
		FloatingActionButton = arrayOfInt2;
		int[] arrayOfInt3 = new int[5];
		arrayOfInt3[0] = 2130772000;
		arrayOfInt3[1] = 2130772001;
		arrayOfInt3[2] = 2130772002;
		arrayOfInt3[3] = 2130772003;
		arrayOfInt3[4] = 2130772004;
		ForegroundLayout = arrayOfInt3;
	}
}
