/*
 * Holds one bracelet step record as a plain bean of getters and setters, with no logic or checks
 * of its own; GetBracletRunInfo carries a list of these in its infos field.
 */
package com.talsaro.riding.bracelet.domain;

public class BraceletRunnerObject {

	/**
	 * The ids are primitive ints, so a record that was never filled reads 0 for each of them
	 * rather than null.
	 */
	private int user_id;
	private int runner_id;
	private int kind_id;
	private int steps;
	/**
	 * cost_time and time are the only long fields, so keep them in long variables; casting them to
	 * int cuts off large values.
	 */
	private long cost_time;
	private int status;
	private int day_id;
	/**
	 * device_id and bracelet_uuid are the only reference fields and stay null until set; toString
	 * then prints the word null for them.
	 */
	private String device_id;
	private String bracelet_uuid;
	private int step_target;
	private long time;
	private int brace_type;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getRunner_id() {
		return runner_id;
	}

	public void setRunner_id(int runner_id) {
		this.runner_id = runner_id;
	}

	public int getKind_id() {
		return kind_id;
	}

	public void setKind_id(int kind_id) {
		this.kind_id = kind_id;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public long getCost_time() {
		return cost_time;
	}

	public void setCost_time(long cost_time) {
		this.cost_time = cost_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDay_id() {
		return day_id;
	}

	public void setDay_id(int day_id) {
		this.day_id = day_id;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getBracelet_uuid() {
		return bracelet_uuid;
	}

	public void setBracelet_uuid(String bracelet_uuid) {
		this.bracelet_uuid = bracelet_uuid;
	}

	public int getStep_target() {
		return step_target;
	}

	public void setStep_target(int step_target) {
		this.step_target = step_target;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getBrace_type() {
		return brace_type;
	}

	public void setBrace_type(int brace_type) {
		this.brace_type = brace_type;
	}

	@Override
	public String toString() {
		// Lists every field except brace_type, so two records that differ only in band type
		// produce the same text.
		return "BraceletRunnerObject [user_id=" + user_id + ", runner_id=" + runner_id
				+ ", kind_id=" + kind_id + ", steps=" + steps + ", cost_time=" + cost_time
				+ ", status=" + status + ", day_id=" + day_id + ", device_id=" + device_id
				+ ", bracelet_uuid=" + bracelet_uuid + ", step_target=" + step_target + ", time="
				+ time + "]";
	}
	
	
}
