// Stand-in for the AMap location SDK client: hands on to android.location.LocationManager's GPS provider and
// gives each fix to the app's listener as an AMapLocation (error code 0), on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

	private static final int ERROR_NO_PERMISSION = 12;
	private static final int ERROR_MOCK_LOCATION = 15;

	private final LocationManager locationManager;
	private final LocationListener gpsListener = new GpsListener();
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/** Starts (or restarts, with the current options) the GPS updates. */
	public void startLocation() {
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gpsListener,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			deliver(new AMapLocation(new Location(LocationManager.GPS_PROVIDER), ERROR_NO_PERMISSION, e.getMessage()));
		}
	}

	public void stopLocation() {
		locationManager.removeUpdates(gpsListener);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private void deliver(AMapLocation location) {
		if (listener != null)
			listener.onLocationChanged(location);
	}

	private class GpsListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location.isFromMockProvider() && !option.mockEnable)
				deliver(new AMapLocation(new Location(LocationManager.GPS_PROVIDER), ERROR_MOCK_LOCATION,
						"mock location refused"));
			else
				deliver(new AMapLocation(location, 0, "success"));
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
