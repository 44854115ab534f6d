// Stand-in for the Baidu map SDK offline-map downloader. There is no map data server: the SDK knows only the
// cities whose maps the device holds or is downloading (none at first, kept per JVM as the SDK keeps them on the
// device; a test's own call, keepOnDevice, puts one there as an earlier run of the app would have), and a
// download never completes. start, pause and remove change those cities' download records.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	private static final Map<Integer, MKOLUpdateElement> device = new LinkedHashMap<Integer, MKOLUpdateElement>();

	/** For tests: a city map on the device, with its download status (MKOLUpdateElement.DOWNLOADING, ...). */
	public static void keepOnDevice(int cityID, String cityName, int status) {
		synchronized (device) {
			MKOLUpdateElement element = new MKOLUpdateElement();
			element.cityID = cityID;
			element.cityName = cityName;
			element.status = status;
			device.put(cityID, element);
		}
	}

	public boolean init(MKOfflineMapListener listener) {
		return true;
	}

	/** The cities the SDK knows: those on the device, each a city of its own. */
	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
		synchronized (device) {
			for (MKOLUpdateElement element : device.values()) {
				MKOLSearchRecord city = new MKOLSearchRecord();
				city.cityID = element.cityID;
				city.cityName = element.cityName;
				city.size = element.size;
				city.cityType = 2;
				cities.add(city);
			}
		}
		return cities;
	}

	/** The downloads, or null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (device) {
			if (device.isEmpty()) {
				return null;
			}
			ArrayList<MKOLUpdateElement> elements = new ArrayList<MKOLUpdateElement>();
			for (MKOLUpdateElement element : device.values()) {
				MKOLUpdateElement copy = new MKOLUpdateElement();
				copy.cityID = element.cityID;
				copy.cityName = element.cityName;
				copy.ratio = element.ratio;
				copy.status = element.status;
				copy.size = element.size;
				elements.add(copy);
			}
			return elements;
		}
	}

	public boolean start(int cityID) {
		return setStatus(cityID, MKOLUpdateElement.DOWNLOADING);
	}

	public boolean pause(int cityID) {
		return setStatus(cityID, MKOLUpdateElement.SUSPENDED);
	}

	public boolean remove(int cityID) {
		synchronized (device) {
			return device.remove(cityID) != null;
		}
	}

	private static boolean setStatus(int cityID, int status) {
		synchronized (device) {
			MKOLUpdateElement element = device.get(cityID);
			if (element == null || element.status == MKOLUpdateElement.FINISHED) {
				return false;
			}
			element.status = status;
			return true;
		}
	}
}
