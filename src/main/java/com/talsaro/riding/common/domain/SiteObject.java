package com.talsaro.riding.common.domain;

import java.io.Serializable;

/**
 * 所在地：省、市、区、地址与经纬度
 */
public class SiteObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String area;
	private String address;
	private String phone;
	private String cityCode;
	private double latitude;
	private double longitude;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "SiteObject [province=" + province + ", city=" + city + ", area=" + area + ", address=" + address
				+ ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
