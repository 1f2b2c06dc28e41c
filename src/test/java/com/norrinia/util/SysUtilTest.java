/*
 * Checks SysUtil's folder tests against the external storage root Robolectric reports. A
 * DCIM/Camera path in other letter case counts as a system folder, and so does the picture folder
 * itself, but a folder inside it does not.
 */
package com.norrinia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysUtilTest {

	@Test
	public void systemFoldersAreTheDevicesOwnIgnoringCase() {
		String root = Environment.getExternalStorageDirectory().getPath();
		assertTrue(SysUtil.isSystemFolder(root + "/dcim/CAMERA"));
		assertTrue(SysUtil.isSystemFolder(SysUtil.getSystemPictureFolder()));
		assertFalse(SysUtil.isSystemFolder(SysUtil.getSystemPictureFolder() + "/Trip"));
		// A null path gives false rather than an exception.
		assertFalse(SysUtil.isSystemFolder(null));
		assertTrue(SysUtil.isSystemCameraFolder(root + "/DCIM/Camera"));
		// The camera-folder test needs the Camera leaf; DCIM on its own fails it.
		assertFalse(SysUtil.isSystemCameraFolder(root + "/DCIM"));
	}
}
