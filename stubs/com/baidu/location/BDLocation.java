// Stand-in for the Baidu location SDK location result: a GPS fix (location type 61) or a failure (167).
// The stand-in has no geocoder, so the address fields are null, as they are when Baidu has no address.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	static final int TYPE_GPS_LOCATION = 61;
	static final int TYPE_SERVER_ERROR = 167;

	private final Location fix;
	private final int locType;

	BDLocation(Location fix, int locType) {
		this.fix = fix;
		this.locType = locType;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return fix.getAccuracy();
	}

	/** Speed in km/h. */
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	/** Bearing in degrees. */
	public float getDirection() {
		return fix.getBearing();
	}

	public boolean hasAltitude() {
		return fix.hasAltitude();
	}

	public double getAltitude() {
		return fix.getAltitude();
	}

	public String getAddrStr() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
