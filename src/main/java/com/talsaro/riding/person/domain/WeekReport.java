/*
 * Carries one weekly riding report from the server, a message text and a weekly count, as a
 * serializable bean with plain getters and setters and a debug toString.
 */
package com.talsaro.riding.person.domain;

import java.io.Serializable;

public class WeekReport implements Serializable {
	
	private String msg; //该用户本周骑行的时间为x分钟，没有骑行多少公里与距离-_-
	private int week_cnt;//本周骑行的时间x分钟。
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getWeek_cnt() {
		return week_cnt;
	}
	public void setWeek_cnt(int week_cnt) {
		this.week_cnt = week_cnt;
	}
	@Override
	public String toString() {
		return "WeekReport [msg=" + msg + ", week_cnt=" + week_cnt + "]";
	}
	


}
