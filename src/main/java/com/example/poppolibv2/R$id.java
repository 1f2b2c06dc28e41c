package com.example.poppolibv2;

/**
 * IDs referenced from layouts and code. Views are found by these constants.
 */
public final class R$id {
	public static final int bottom = 2131492888;
	public static final int center = 2131492889;
	public static final int left = 2131492890;
	public static final int mini = 2131492892;
	public static final int normal = 2131492870;
	public static final int right = 2131492891;
}
