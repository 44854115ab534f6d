// Stand-in for the Baidu map SDK offline-map downloader. There is no map data server: the city list is empty,
// nothing has been downloaded, and there is no city to start, pause or remove.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {

	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return new ArrayList<MKOLSearchRecord>();
	}

	/** The downloads, or null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return null;
	}

	public boolean start(int cityID) {
		return false;
	}

	public boolean pause(int cityID) {
		return false;
	}

	public boolean remove(int cityID) {
		return false;
	}
}
