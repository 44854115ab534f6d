// Stand-in for the AMap offline-map SDK city item: its name, size, download state and progress.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {

	private String city;
	private long size;
	private int state = OfflineMapManager.STATE_NOT_DOWNLOADED;
	private int completeCode;
	private String url;
	private String pinyin;
	private String jianpin;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Percent downloaded. */
	public int getcompleteCode() {
		return completeCode;
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}
}
