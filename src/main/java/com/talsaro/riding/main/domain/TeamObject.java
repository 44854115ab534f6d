/*
 * Describes one team as seen by a user: a nickname, team id, numeric password, user id and member
 * count, held in plain fields with accessors.
 */
package com.talsaro.riding.main.domain;

import java.io.Serializable;

/**
 * It implements Serializable, so any added field must be serializable or transient.
 */
public class TeamObject implements Serializable {
	
	private String  nick;
	private int team_id;
	private int password;
	private int user_id;
	private int user_cnt;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
	public int getTeamId() {
		return team_id;
	}
	public void setTeamId(int teamId) {
		this.team_id = teamId;
	}
	public int getPassword() {
		return password;
	}
	public void setPassword(int password) {
		this.password = password;
	}
	
	public int getUserId() {
		return user_id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}
	public int getUserCnt() {
		return user_cnt;
	}

	public void setUserCnt(int user_cnt) {
		this.user_cnt = user_cnt;
	}
	
	/**
	 * The output includes the password value.
	 */
	@Override
	public String toString() {
		return "TeamObject [nick=" + nick + ", team_id="
				+ team_id + ", password=" + password+", user_id=" + user_id
				+", user_cnt=" + user_cnt+"]";
	}
}
