package com.example.poppolibv2;

/**
 * Drawable resource IDs. Look them up through resources before drawing.
 */
public final class R$drawable {
	public static final int button_text_color = 2130837615;
	public static final int ic_launcher = 2130837684;
	public static final int shadow = 2130837763;
}
