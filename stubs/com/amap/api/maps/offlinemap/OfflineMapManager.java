// Stand-in for the AMap offline-map SDK downloader. There is no map data server to list or download cities from:
// the city list holds the cities and provinces that the app has asked to download (none at first, kept per JVM as
// the SDK keeps them on the device), and a download waits in the queue without ever completing.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineMapManager {

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	static final int STATE_WAITING = 2;
	static final int STATE_PAUSE = 3;
	static final int STATE_SUCCESS = 4;
	static final int STATE_NOT_DOWNLOADED = 6;

	private static final Map<String, OfflineMapProvince> provinces = new LinkedHashMap<String, OfflineMapProvince>();

	private OfflineMapDownloadListener listener;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
	}

	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		synchronized (provinces) {
			return new ArrayList<OfflineMapProvince>(provinces.values());
		}
	}

	public OfflineMapCity getItemByCityName(String cityName) {
		synchronized (provinces) {
			for (OfflineMapProvince province : provinces.values()) {
				for (OfflineMapCity city : province.getCityList()) {
					if (city.getCity().equals(cityName))
						return city;
				}
			}
			return null;
		}
	}

	public OfflineMapProvince getItemByProvinceName(String provinceName) {
		synchronized (provinces) {
			return provinces.get(provinceName);
		}
	}

	/** The downloaded cities. */
	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		ArrayList<OfflineMapCity> downloaded = new ArrayList<OfflineMapCity>();
		synchronized (provinces) {
			for (OfflineMapProvince province : provinces.values()) {
				for (OfflineMapCity city : province.getCityList()) {
					if (city.getState() == STATE_SUCCESS)
						downloaded.add(city);
				}
			}
		}
		return downloaded;
	}

	public void downloadByCityName(String cityName) throws AMapException {
		OfflineMapCity city;
		synchronized (provinces) {
			city = getItemByCityName(cityName);
			if (city == null)
				city = newProvince(cityName).getCityList().get(0);
			if (city.getState() != STATE_SUCCESS)
				city.setState(STATE_WAITING);
		}
		listener.onDownload(city.getState(), city.getcompleteCode(), cityName);
	}

	public void downloadByProvinceName(String provinceName) throws AMapException {
		OfflineMapProvince province;
		synchronized (provinces) {
			province = getItemByProvinceName(provinceName);
			if (province == null)
				province = newProvince(provinceName);
			if (province.getState() != STATE_SUCCESS) {
				province.setState(STATE_WAITING);
				for (OfflineMapCity city : province.getCityList())
					city.setState(STATE_WAITING);
			}
		}
		listener.onDownload(province.getState(), province.getcompleteCode(), provinceName);
	}

	/** Pauses every waiting download. */
	public void pause() {
		ArrayList<OfflineMapCity> paused = new ArrayList<OfflineMapCity>();
		synchronized (provinces) {
			for (OfflineMapProvince province : provinces.values()) {
				if (province.getState() == STATE_WAITING)
					province.setState(STATE_PAUSE);
				for (OfflineMapCity city : province.getCityList()) {
					if (city.getState() == STATE_WAITING) {
						city.setState(STATE_PAUSE);
						paused.add(city);
					}
				}
			}
		}
		for (OfflineMapCity city : paused)
			listener.onDownload(STATE_PAUSE, city.getcompleteCode(), city.getCity());
	}

	/** Removes the download of a city or a province. */
	public void remove(String name) {
		boolean removed = false;
		synchronized (provinces) {
			OfflineMapProvince province = getItemByProvinceName(name);
			if (province != null) {
				province.setState(STATE_NOT_DOWNLOADED);
				province.setCompleteCode(0);
			}
			for (OfflineMapProvince each : provinces.values()) {
				for (OfflineMapCity city : each.getCityList()) {
					if (each == province || city.getCity().equals(name)) {
						city.setState(STATE_NOT_DOWNLOADED);
						city.setCompleteCode(0);
						removed = true;
					}
				}
			}
		}
		listener.onRemove(removed, name, removed ? "" : "no such city");
	}

	public void destroy() {
		listener = null;
	}

	private OfflineMapProvince newProvince(String name) throws AMapException {
		if (name == null || name.length() == 0)
			throw new AMapException("无效的参数 - IllegalArgumentException");
		OfflineMapProvince province = new OfflineMapProvince(name);
		OfflineMapCity city = new OfflineMapCity();
		city.setCity(name);
		province.getCityList().add(city);
		provinces.put(name, province);
		return province;
	}
}
