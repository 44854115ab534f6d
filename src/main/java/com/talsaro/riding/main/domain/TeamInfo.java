/*
 * Holds a team's riding summary: the caller's distance, the leader id, the team's total distance,
 * team id and status, per-member distances and a summary text. It implements Serializable, so
 * every field type must stay serializable for instances to be written out.
 */
package com.talsaro.riding.main.domain;

import java.io.Serializable;
import java.util.Arrays;

public class TeamInfo implements Serializable {

	private int my_distance;
	private int leader_id;
	private int all_distance;
	private int team_id;
	private int team_status;
	/**
	 * The array is stored and returned as given, not copied, so every holder of it sees the same
	 * entries.
	 */
	private UserDistance[] user_ids;
	private String all_text;

	public String getAllText() {
		return all_text;
	}

	public void setAllText(String all_text) {
		this.all_text = all_text;
	}

	public UserDistance[] getUserIds() {
		return user_ids;
	}

	public void setUserIds(UserDistance[] user_ids) {
		this.user_ids = user_ids;
	}

	public int getMyDistance() {
		return my_distance;
	}
	public void setMyDistance(int distance) {
		this.my_distance = distance;
	}
	public int getLeaderId() {
		return leader_id;
	}
	public void setLeaderId(int leader_id) {
		this.leader_id = leader_id;
	}
	public int getAllDistance() {
		return all_distance;
	}
	public void setAllDistance(int allDistance) {
		this.all_distance = allDistance;
	}
	public int getTeamId() {
		return team_id;
	}
	public void setTeamId(int teamId) {
		this.team_id = teamId;
	}

	public int getTeamStatus() {
		return team_status;
	}

	public void setTeamStatus(int team_status) {
		this.team_status = team_status;
	}

	/**
	 * Arrays.toString prints each member entry in order, or "null" when no array was set.
	 */
	@Override
	public String toString() {
		return "TeamInfo [myDistance=" + my_distance + ", leaderId="
				+ leader_id + ", allDistance=" + all_distance + ", teamId="
				+ team_id +", team_status="+team_status+ ", userDistance=" + Arrays.toString(user_ids) + "]";
	}
	
}
