// Stand-in for the Baidu location SDK client: hands on to android.location.LocationManager's GPS provider and
// gives each fix to the registered listeners as a BDLocation of type 61 (GPS), on the main thread.
// Positions are passed on as the GPS gives them, without conversion to the requested coordinate type.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final int SINGLE_LOCATION_SPAN = 1000;
	private static final int REQUEST_OK = 0;
	private static final int REQUEST_NOT_STARTED = 1;
	private static final int REQUEST_NO_LISTENER = 2;

	private final LocationManager locationManager;
	private final LocationListener gpsListener = new GpsListener();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 0), 0,
					gpsListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			deliver(new BDLocation(new Location(LocationManager.GPS_PROVIDER), BDLocation.TYPE_SERVER_ERROR));
		}
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(gpsListener);
	}

	/** Asks for a fix now: the last one the GPS gave, if any. */
	public int requestLocation() {
		if (!started)
			return REQUEST_NOT_STARTED;
		if (listeners.isEmpty())
			return REQUEST_NO_LISTENER;
		Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null)
			deliver(new BDLocation(last, BDLocation.TYPE_GPS_LOCATION));
		return REQUEST_OK;
	}

	private void deliver(BDLocation location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}

	private class GpsListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (option.scanSpan < SINGLE_LOCATION_SPAN)
				locationManager.removeUpdates(this);
			deliver(new BDLocation(location, BDLocation.TYPE_GPS_LOCATION));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
