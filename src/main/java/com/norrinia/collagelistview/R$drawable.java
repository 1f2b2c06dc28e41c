package com.norrinia.collagelistview;

public final class R$drawable
{
	/**
	 * Drawable resource ids.
	 */
	public static final int ic_launcher=2130837684;
	public static final int vod_s=2130837795;
	public static final int shadow=2130837763;
	public static final int button_text_color=2130837615;
}
