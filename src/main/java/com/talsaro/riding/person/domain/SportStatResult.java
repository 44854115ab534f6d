/*
 * Holds one sports statistics response: a kind id, a start date string, a count, a total time, and
 * total and longest distances. Only getCode adds behaviour: it posts a login-expired event on the
 * default EventBus when the code is 4004. The rest are direct field accessors.
 */
package com.talsaro.riding.person.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class SportStatResult implements Serializable{
	
	private int code;
	private int kind_id;
	private int total_cnt;
	/**
	 * This is the only long field, so a total time above the int range can be stored and returned
	 * without truncation.
	 */
	private long total_time;
	
	/**
	 * Kept as the raw string it was given; nothing here parses or checks its format.
	 */
	private String begin_date;
	private int total_distance;
	private int max_distance;
	private String msg;
	public int getCode() {
		// Posts one LoginExpiredEvent each time it is read while the code is 4004, then returns
		// the code unchanged.
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	@Override
	public String toString() {
		// Reads code directly, so printing an expired response raises no event.
		return "SportStatResult [code=" + code + ", kind_id=" + kind_id
				+ ", begin_date=" + begin_date + ", total_cnt=" + total_cnt
				+ ", total_time=" + total_time + ", total_distance="
				+ total_distance + ", max_distance=" + max_distance + ", msg="
				+ msg + "]";
	}
	public int getKind_id() {
		return kind_id;
	}
	/**
	 * Assigns without this. because the parameter is named kindId and does not shadow the field.
	 */
	public void setKind_id(int kindId) {
		kind_id = kindId;
	}
	public int getTotal_cnt() {
		return total_cnt;
	}
	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}
	public long getTotal_time() {
		return total_time;
	}
	public void setTotal_time(long total_time) {
		this.total_time = total_time;
	}
	public int getTotal_distance() {
		return total_distance;
	}
	public void setTotal_distance(int total_distance) {
		this.total_distance = total_distance;
	}
	public int getMax_distance() {
		return max_distance;
	}
	public void setMax_distance(int max_distance) {
		this.max_distance = max_distance;
	}

}
