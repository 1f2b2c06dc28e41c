package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (no served release has it): only the members the app
 * calls. The location stand-in never fails to connect, so no result is made.
 */
public class ConnectionResult {

	int errorCode;

	/**
	 * Fixed at false here; the real result reports whether it holds a resolution to start.
	 */
	public boolean hasResolution() {
		return false;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
