package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' LocationListener (no served release has it).
 */
public interface LocationListener {
	void onLocationChanged(Location location);
}
