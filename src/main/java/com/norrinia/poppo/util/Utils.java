/*
 * Holds a static helper that turns on StrictMode checks for the calling process; the private
 * constructor keeps the class from being instantiated.
 */
package com.norrinia.poppo.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import com.norrinia.poppo.MainActivity;

public class Utils {

	private Utils() {
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableStrictMode() {
		// StrictMode exists from Gingerbread on; both policies detect every violation type and log
		// it.
		if (com.norrinia.poppo.lib.util.Utils.hasGingerbread()) {
			StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
			StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();

			if (com.norrinia.poppo.lib.util.Utils.hasHoneycomb()) {
				threadPolicyBuilder.penaltyFlashScreen();
				// A second live MainActivity instance is reported as a VM policy violation.
				vmPolicyBuilder.setClassInstanceLimit(MainActivity.class, 1);
			}
			StrictMode.setThreadPolicy(threadPolicyBuilder.build());
			StrictMode.setVmPolicy(vmPolicyBuilder.build());
		}
	}

}
