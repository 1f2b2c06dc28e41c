package com.norrinia.poppo;

import android.util.Log;

/**
 * Wrappers over android.util.Log that output only while BuildConfig.DEBUG is true; arguments are
 * still evaluated at each call site.
 */
public class LogU {

	/**
	 * Send a verbose log message.
	 */
	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}
	/**
	 * Send a debug log message.
	 */
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
	/**
	 * Send a warn log message.
	 */
	public static void w(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, msg);
		}
	}	
	/**
	 * Log the exception as a warning.
	 */
	public static void w(String tag, Exception ex) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, ex);
		}
	}
	/**
	 * Send a error log message
	 */
	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
	/**
	 * Send a info log message
	 */
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}	
	
	/**
	 * Send a error log message and log the exception.
	 */
	public static void e(String tag, String msg, Exception ex) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg, ex);
		}
	}
	/**
	 * Send a warn log message and log the exception.
	 */
	public static void w(String tag, String msg, Exception ex) {
		if (BuildConfig.DEBUG) {
			Log.w(tag, msg, ex);
		}
	}

}
