package com.talsaro.riding.bracelet.domain;

/**
 * 扫描到的一个手环
 */
public class BlueObjce {

	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
