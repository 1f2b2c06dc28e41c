/*
 * Static checks of the running SDK level against GINGERBREAD and HONEYCOMB; the class cannot be
 * instantiated.
 */
package com.norrinia.poppo.lib.util;

import android.os.Build;

/**
 * Platform version checks for the loaders.
 */
public class Utils {

	private Utils() {
	};

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
