/*
 * Represents one user's map position as a user id with longitude and latitude, and defines
 * equality and hashing over those three values.
 */
package com.talsaro.riding.main.domain;

public class TGPSPoint {

	private Integer user_id;

	private Double longitude;

	private Double latitude;



	public int getUserId() {
		return user_id;
	}
	public void setUserId(int userId) {
		this.user_id = userId;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double logittude) {
		this.longitude = logittude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	@Override
	public String toString() {
		return "TGPSPoint [user_id=" + user_id + ", Longittude=" + longitude
				+ ", Latitude=" + latitude + "]";
	}

	/**
	 * Two points are equal only when user id, latitude and longitude all match, compared as
	 * unboxed primitive values.
	 */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o == null) {
			return ret;
		}
		if (o == this) {
			return true;
		}

		if (!(o instanceof TGPSPoint)) {
			return ret;
		}
		TGPSPoint point = (TGPSPoint) o;
		if (point.getUserId() == user_id) {
			if(point.getLatitude() == latitude){
				if(point.getLongitude() == longitude){
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Multiplies the hash codes of the boxed user id, latitude and longitude; Integer's hash code
	 * is the id itself.
	 */
	@Override
	public int hashCode() {
		return user_id.hashCode() * latitude.hashCode() * longitude.hashCode();
	}
}
