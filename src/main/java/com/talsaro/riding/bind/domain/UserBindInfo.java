/*
 * Plain holder for the reply of getUserBindInfo. Gson fills each field from the JSON key of the
 * same name.
 */
package com.talsaro.riding.bind.domain;

/**
 * @desc  绑定的用户信息，主要是一些运动信息
 */
public class UserBindInfo {
	/**
	 * All four values are kept as strings exactly as decoded, so any numeric use needs parsing by
	 * the caller, and that parsing can fail on empty or null values.
	 */
	private String sum_distance;
	private String dayrun_cnt;
	private String yinhua_cnt;
	private String marathon_cnt;
	
	@Override
	public String toString() {
		return "UserBindInfo [sum_distance=" + sum_distance + ", dayrun_cnt="
				+ dayrun_cnt + ", yinhua_cnt=" + yinhua_cnt
				+ ", marathon_cnt=" + marathon_cnt + "]";
	}
	public String getSum_distance() {
		return sum_distance;
	}
	public void setSum_distance(String sum_distance) {
		this.sum_distance = sum_distance;
	}
	public String getDayrun_cnt() {
		return dayrun_cnt;
	}
	public void setDayrun_cnt(String dayrun_cnt) {
		this.dayrun_cnt = dayrun_cnt;
	}
	public String getYinhua_cnt() {
		return yinhua_cnt;
	}
	public void setYinhua_cnt(String yinhua_cnt) {
		this.yinhua_cnt = yinhua_cnt;
	}
	public String getMarathon_cnt() {
		return marathon_cnt;
	}
	public void setMarathon_cnt(String marathon_cnt) {
		this.marathon_cnt = marathon_cnt;
	}
	
	
}
