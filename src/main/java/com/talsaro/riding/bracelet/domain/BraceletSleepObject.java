/*
 * Holds one bracelet sleep record as a plain bean; unlike BraceletRunnerObject it has no step or
 * time fields and keeps its data in the single detail string. GetBracletSleepInfo carries a list
 * of these.
 */
package com.talsaro.riding.bracelet.domain;

public class BraceletSleepObject {

	private int user_id;
	private int runner_id;
	private int kind_id;
	private int day_id;
	/**
	 * detail is stored and returned as given; this class does no parsing or length check on it.
	 */
	private String detail;
	private String device_id;
	private String bracelet_uuid;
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

	public int getBrace_type() {
		return brace_type;
	}

	public void setBrace_type(int brace_type) {
		this.brace_type = brace_type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		// The text starts with the label BraceletRunnerObject and leaves out detail and
		// brace_type, so log lines from this type carry the same label as step records.
		return "BraceletRunnerObject [user_id=" + user_id + ", runner_id=" + runner_id
				+ ", kind_id=" + kind_id + ", day_id=" + day_id + ", device_id=" + device_id
				+ ", bracelet_uuid=" + bracelet_uuid + ", step_target=]";
	}

}
