package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (no served release has it): only the members the app
 * calls. LocationClient reads it into a LocationManager request; the fastest interval has no
 * counterpart there.
 */
public class LocationRequest {

	public static final int PRIORITY_LOW_POWER = 104;

	int priority;
	long interval;
	float smallestDisplacement;

	public static LocationRequest create() {
		// All fields start at zero here. Play services' create() instead defaults to balanced
		// power accuracy and an hourly interval, so with priority 0 LocationClient asks GPS.
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setSmallestDisplacement(float meters) {
		this.smallestDisplacement = meters;
		return this;
	}
}
