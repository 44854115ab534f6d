/*
 * Caches the last known location as strings in AppConfig and rebuilds a SiteObject from them.
 * saveSiteInfo writes each field under an lo_ key, turning numbers into text, and loadSiteInfo
 * reads them back with empty, zero or -1 defaults. The located flag lives only in the single
 * shared instance and becomes true after the first non-null save.
 */
package com.talsaro.riding.location;

import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.domain.SiteObject;
import com.talsaro.riding.common.AppConfig;

/**
 * 地址缓存助手
 * 
 */
public class SiteCacheHelper {
	private final String tag = "SiteCacheHelper";
	final public static String provinceKey = "lo_province";
	final public static String cityKey = "lo_city";
	final public static String areaKey = "lo_area";
	final public static String addressKey = "lo_address";
	final public static String phoneKey = "lo_phone";
	final public static String longitudeKey = "lo_longitude";
	final public static String latitudeKey = "lo_latitude";
	final public static String cityCodeKey = "lo_cityCode";
	private static SiteCacheHelper	instance = null;
	private boolean located = false;

	private SiteCacheHelper() {
	}
	
	/**
	 * Creates the instance lazily on the first call, and every later call returns that same
	 * object.
	 */
	public static SiteCacheHelper getInstance() {
		if (instance == null) {
			instance = new SiteCacheHelper();
		}
		return instance;
	}

	public void saveSiteInfo(SiteObject so) {
		if (so != null) {
			YDLog.debug(tag, "baidu location info:" + so);
			located = true;
			AppConfig.getInstance().putString(provinceKey, so.getProvince());
			AppConfig.getInstance().putString(cityKey, so.getCity());
			AppConfig.getInstance().putString(areaKey, so.getArea());
			AppConfig.getInstance().putString(addressKey, so.getAddress());
			AppConfig.getInstance().putString(phoneKey, so.getPhone());
			// Numbers are stored in their Java string form; a longitude of 116.4 becomes the text
			// 116.4 and is parsed back in loadSiteInfo.
			AppConfig.getInstance().putString(longitudeKey, "" + so.getLongitude());
			AppConfig.getInstance().putString(latitudeKey, "" + so.getLatitude());
			AppConfig.getInstance().putString(cityCodeKey, "" + so.getCityCode());
		}
	}

	public SiteObject loadSiteInfo() {
		SiteObject so = new SiteObject();
		so.setAddress(AppConfig.getInstance().getString(addressKey, ""));
		so.setArea(AppConfig.getInstance().getString(areaKey, ""));
		so.setProvince(AppConfig.getInstance().getString(provinceKey, ""));
		so.setCity(AppConfig.getInstance().getString(cityKey, ""));
		// Both parses share one try block, so if latitude fails, longitude is left unset too and
		// the SiteObject keeps its own values. Double.parseDouble accepts the trailing f in the
		// 0.0f default and gives 0.0.
		try {
			so.setLatitude(Double.parseDouble(AppConfig.getInstance().getString(latitudeKey,
					"0.0f")));
			so.setLongitude(Double.parseDouble(AppConfig.getInstance().getString(longitudeKey,
					"0.0f")));
		} catch (Throwable e) {
		}
		// The city code comes back as a string and defaults to -1 when it was never saved.
		so.setCityCode(AppConfig.getInstance().getString(cityCodeKey, "-1"));
		return so;
	}

	/**
	 * Reports whether saveSiteInfo received a non-null object since this instance was created; the
	 * flag is not stored in AppConfig.
	 */
	public boolean isLocated() {
		return located;
	}
}
