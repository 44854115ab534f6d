/*
 * Carries one page of feed items with the response code, message and count that come with them.
 * The two integers resp_max_feed and resp_min_feed travel next to the list, and nothing here sets
 * them from the list's contents. Every member is a plain accessor, so the object holds only what
 * it is given.
 */
package com.talsaro.riding.person.domain;

import java.util.List;

public class DynamicInfoPackage {
	
	private  int cnt;
	private int  code;
	private List<DynamicInfo>  feeds;
	private String msg;
	/**
	 * Filled only through its setter; the class never derives it from the feeds list.
	 */
	private int resp_max_feed;


	private int resp_min_feed;
	@Override
	public String toString() {
		// Reads every field directly, including feeds, so a null list prints as "null" and never
		// throws.
		return "CircleInfoPackage [cnt=" + cnt + ", code=" + code + ", feeds="
				+ feeds + ", msg=" + msg + ", resp_max_feed=" + resp_max_feed + ", resp_min_feed=" + resp_min_feed + "]";
	}

	public List<DynamicInfo> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<DynamicInfo> feeds) {
		this.feeds = feeds;
	}
	public int getResp_max_feed() {
		return resp_max_feed;
	}
	public void setResp_max_feed(int resp_max_feed) {
		this.resp_max_feed = resp_max_feed;
	}
	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getResp_min_feed() {
		return resp_min_feed;
	}

	public void setResp_min_feed(int resp_min_feed) {
		this.resp_min_feed = resp_min_feed;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
