// Stand-in for the Baidu map SDK offline-map city record.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
	public int size;
	/** 0 the country overview, 1 a province, 2 a city. */
	public int cityType;
	public ArrayList<MKOLSearchRecord> childCities;
}
