/*
 * Static path helper that joins a name onto Environment.getExternalStorageDirectory() and returns
 * the joined path as a string.
 */
package com.norrinia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
	/**
	 * The app's own folder, named name, at the root of shared storage. It is not created here.
	 */
	public static String getAppPath(Context context, String name) {
		return new File(Environment.getExternalStorageDirectory(), name).getPath();
	}
}
