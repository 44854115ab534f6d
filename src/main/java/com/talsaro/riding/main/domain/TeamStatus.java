/*
 * Holds a team status response: a message, code, member ids, team status, flag and map type. The
 * constants name the team_status values for beginning, riding and ended, and equality depends only
 * on member ids and that status.
 */
package com.talsaro.riding.main.domain;

import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class TeamStatus {
	public static final int STATUS_BEGINING = 0;
	public static final int STATUS_RIDING = 1;
	public static final int STATUS_END = 2;
	
	private String msg;
	private int code;
	private int[] user_ids;
	private int team_status;
	private int flag;
	private int map_type;
	
	public int getMapType() {
		return map_type;
	}
	public void setMapType(int map) {
		map_type = map;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	/**
	 * While code is 4004, every call posts a LoginExpiredEvent on the default EventBus.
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
	public int[] getUserIds() {
		return user_ids;
	}
	public void setUserIds(int[] userIds) {
		this.user_ids = userIds;
	}
	public int getTeamStatus() {
		return team_status;
	}
	
	public void setTeamStatus(int team_status) {
		this.team_status = team_status;
	}
	
	@Override
	public String toString() {
		return "TeamStatus [msg=" + msg + ", code=" + code + ", userIds="
				+ Arrays.toString(user_ids) + ", TeamStatus=" + team_status + ", flag=" + flag + ", mapType=" + map_type + "]";
	}
	
	/**
	 * Arrays.equals treats two null arrays as equal and compares ids in order, so the same members
	 * listed in another order are unequal; msg, code, flag and map type are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null){
			return false;
		}
		
		TeamStatus ts = (TeamStatus)o; 
		return (Arrays.equals(this.getUserIds(), ts.getUserIds()) && this.team_status == ts.getTeamStatus());
	}
}
