package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Play services' client callbacks (no served release has them): only the members the
 * app calls.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
