/*
 * Wraps a server reply for step records: a status code and message, counts, a flag, totals and the
 * list of BraceletRunnerObject entries in infos. Reading the code has a side effect shared with
 * the sleep and report replies: a stored value of 4004 posts a LoginExpiredEvent on the default
 * EventBus.
 */
package com.talsaro.riding.bracelet.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GetBracletRunInfo {

	private int code;
	private String msg;
	private int total_cnt;
	private int flag;
	private int cnt;
	private List<BraceletRunnerObject> infos;
	private double total_distance;
	private long total_cost_time;
	

	public int getCode() {
		// The event is posted on every call that sees 4004, not once per object, so reading
		// getCode twice posts two events.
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

	public int getTotal_cnt() {
		return total_cnt;
	}

	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public List<BraceletRunnerObject> getInfos() {
		return infos;
	}

	public void setInfos(List<BraceletRunnerObject> infos) {
		this.infos = infos;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
	public double getTotal_distance() {
		return total_distance;
	}

	public void setTotal_distance(double total_distance) {
		this.total_distance = total_distance;
	}
	
	

	public long getTotal_cost_time() {
		return total_cost_time;
	}

	public void setTotal_cost_time(long total_cost_time) {
		this.total_cost_time = total_cost_time;
	}

	@Override
	public String toString() {
		// Prints total_cnt under the label cnt and leaves out flag, the cnt field and both totals.
		return "GetBracletRunInfo [code=" + code + ", msg=" + msg + ", cnt=" + total_cnt
				+ ", infos=" + infos + "]";
	}

}
