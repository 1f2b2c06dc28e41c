package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' LocationClient (no served release has it): only the members the app
 * calls. It connects on the main thread's next turn, as Play services answers after connect() returns,
 * and hands on the device's location from android.location.LocationManager:
 * the last known fix right away, then its updates. Low power asks the network provider, else GPS.
 */
public class LocationClient {

	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	/**
	 * The failure listener is dropped, so no connection failure is ever reported. Play services
	 * instead calls onConnectionFailed when it cannot connect.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		for (android.location.LocationListener l : listeners.values())
			locationManager.removeUpdates(l);
		listeners.clear();
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		String provider = request.priority == LocationRequest.PRIORITY_LOW_POWER
				? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		android.location.LocationListener l = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, l);
		locationManager.requestLocationUpdates(provider, request.interval,
				request.smallestDisplacement, l, Looper.getMainLooper());
		Location last = locationManager.getLastKnownLocation(provider);
		if (last != null)
			listener.onLocationChanged(last);
	}
}
