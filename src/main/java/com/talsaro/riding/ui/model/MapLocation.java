/*
 * Pairs a LatLng position with an address string in public, mutable fields that the constructor
 * sets.
 */
package com.talsaro.riding.ui.model;

import com.easemob.util.LatLng;

public class MapLocation {
	public LatLng position;
	public String address;
	public MapLocation(LatLng pt, String addr) {
		this.position = pt;
		this.address = addr;
	}
}
