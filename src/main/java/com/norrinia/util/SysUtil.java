/*
 * Builds absolute paths for well-known media folders from the external storage root and reports
 * whether a given path is one of them. Every check rebuilds the paths from the root at call time.
 * Comparison is case-insensitive string equality, so a path with a trailing slash never matches.
 */
package com.norrinia.util;

import android.os.Environment;

import com.norrinia.poppo.lib.util.Utils;

import java.io.File;

/**
 * The device's own media folders on shared storage. Paths compare ignoring case, as that storage
 * does; a null path is no system folder.
 */
public class SysUtil {
	/**
	 * Folders the system makes and keeps, under the storage root: the camera and screenshot
	 * folders and the standard top-level ones.
	 */
	private static final String[] SYSTEM_FOLDERS = { Environment.DIRECTORY_DCIM,
			Environment.DIRECTORY_DCIM + "/Camera", Environment.DIRECTORY_PICTURES,
			Environment.DIRECTORY_PICTURES + "/Screenshots", Environment.DIRECTORY_MOVIES,
			Environment.DIRECTORY_DOWNLOADS };

	/**
	 * Joins name under the storage root; a name with a slash, such as DCIM/Camera, gives a nested
	 * path.
	 */
	private static String folder(String name) {
		return new File(Environment.getExternalStorageDirectory(), name).getPath();
	}

	public static String getSystemCameraFolder() {
		return folder(Environment.DIRECTORY_DCIM + "/Camera");
	}

	/**
	 * New albums are made here.
	 */
	public static String getSystemPictureFolder() {
		return folder(Environment.DIRECTORY_PICTURES);
	}

	public static boolean isSystemCameraFolder(String path) {
		return getSystemCameraFolder().equalsIgnoreCase(path);
	}

	public static boolean isSystemFolder(String path) {
		for (String folder : SYSTEM_FOLDERS) {
			// Only exact matches count, so a subfolder of Pictures other than Screenshots is not a
			// system folder.
			if (folder(folder).equalsIgnoreCase(path)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasHoneycomb() {
		return Utils.hasHoneycomb();
	}
}
