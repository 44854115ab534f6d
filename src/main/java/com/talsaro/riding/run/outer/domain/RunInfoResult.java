/*
 * Holds one server result for a set of runs: status code, flag and message, the run count, time
 * and distance totals, autorecord, indoor and outdoor distances, step totals and the list of
 * RunObject entries. Reading the code through getCode also posts a login-expired event on the
 * default EventBus when the code is 4004, so any caller that checks the code triggers that event.
 */
package com.talsaro.riding.run.outer.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RunInfoResult {
	private int code;
	private int flag;
	private String msg;
	private int total_cnt;
	private int total_cost_time;
	private int total_distance;
	/**
	 * Null until setInfos runs; getInfos hands back whatever reference was stored.
	 */
	private List<RunObject> infos;
	private int autorecord_distance;
	private int indoor_distance;
	private int outdoor_distance;
	
	/**
	 * The step figures are longs, unlike the int totals above, and toString leaves them out.
	 */
	private long total_steps;
	private long max_day_steps;
	
	public long getTotal_steps() {
		return total_steps;
	}
	public void setTotal_steps(long total_steps) {
		this.total_steps = total_steps;
	}
	public long getMax_day_steps() {
		return max_day_steps;
	}
	public void setMax_day_steps(long max_day_steps) {
		this.max_day_steps = max_day_steps;
	}
	@Override
	public String toString() {
		return "RunInfoResult [code=" + code + ", flag=" + flag + ", msg="
				+ msg + ", total_cnt=" + total_cnt + ", total_cost_time="
				+ total_cost_time + ", total_distance=" + total_distance
				+ ", outdoor_distance=" + outdoor_distance
				+ ", indoor_distance=" + indoor_distance
				+ ", autorecord_distance=" + autorecord_distance + ", infos="
				+ infos + "]";
	}
	/**
	 * Posts a fresh LoginExpiredEvent on every call that sees 4004, so reading the code twice
	 * posts twice; setCode and toString never post.
	 */
	public int getCode() {
		if(code == 4004){
			EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
		}
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getTotal_cnt() {
		return total_cnt;
	}
	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}
	public int getTotal_cost_time() {
		return total_cost_time;
	}
	public void setTotal_cost_time(int total_cost_time) {
		this.total_cost_time = total_cost_time;
	}
	public int getTotal_distance() {
		return total_distance;
	}
	public void setTotal_distance(int total_distance) {
		this.total_distance = total_distance;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made by the caller change this result.
	 */
	public List<RunObject> getInfos() {
		return infos;
	}
	public void setInfos(List<RunObject> infos) {
		this.infos = infos;
	}
	public int getAutorecord_distance() {
		return autorecord_distance;
	}
	public void setAutorecord_distance(int autorecord_distance) {
		this.autorecord_distance = autorecord_distance;
	}
	public int getIndoor_distance() {
		return indoor_distance;
	}
	public void setIndoor_distance(int indoor_distance) {
		this.indoor_distance = indoor_distance;
	}
	public int getOutdoor_distance() {
		return outdoor_distance;
	}
	public void setOutdoor_distance(int outdoor_distance) {
		this.outdoor_distance = outdoor_distance;
	}
	

}
