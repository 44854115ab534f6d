/*
 * Carries one partner app entry: an id, title, package name, version code, download, picture and
 * detail URLs, and an operation type, all through plain accessors.
 */
package com.talsaro.riding.main.domain;

public class PartnerApkObject {

	/**
	 * Every field starts at 0 or null, so an entry whose fields were never set reads back as zeros
	 * and nulls.
	 */
	private int ad_id = 0;
	private String title = null;
	private String package_name = null;
	private int version_code = 0;
	private String dl_url = null;
	private String pic_url = null;
	private String detail_url = null;
	private int op_type = 0;
	
	public int getAd_id() {
		return ad_id;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getPackage_name() {
		return package_name;
	}
	
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	
	/**
	 * getVerson_code and setVerson_code read and write the version_code field, and getOper_type
	 * and setOper_type the op_type field, despite the differing spellings.
	 */
	public int getVerson_code() {
		return version_code;
	}
	
	public void setVerson_code(int version_code) {
		this.version_code = version_code;
	}
	
	public String getDl_url() {
		return dl_url;
	}
	
	public void setDl_url(String dl_url) {
		this.dl_url = dl_url;
	}
	
	public String getPic_url() {
		return pic_url;
	}
	
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	
	public int getOper_type() {
		return op_type;
	}
	
	public void setOper_type(int type) {
		this.op_type = type;
	}
}
