// Stand-in for the AMap offline-map SDK province item: its cities, size, download state and progress.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {

	private final String provinceName;
	private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
	private int state = OfflineMapManager.STATE_NOT_DOWNLOADED;
	private int completeCode;

	OfflineMapProvince(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cityList;
	}

	public long getSize() {
		long size = 0;
		for (OfflineMapCity city : cityList)
			size += city.getSize();
		return size;
	}

	public int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
	}

	/** Percent downloaded. */
	public int getcompleteCode() {
		return completeCode;
	}

	void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	// The stand-in has no map data server: no download address, and no pinyin of the names.

	public String getUrl() {
		return "";
	}

	public String getPinyin() {
		return "";
	}

	public String getJianpin() {
		return "";
	}
}
