package com.talsaro.riding.run.outer.domain;

import java.io.Serializable;

/**
 * 每公里配速
 */
public class PaceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 距离(公里) */
	private float distance;
	/** 用时(秒) */
	private int time;
	private String pace;
	private String speek;
	private String timeKm;

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getPace() {
		return pace;
	}

	public void setPace(String pace) {
		this.pace = pace;
	}

	public String getSpeek() {
		return speek;
	}

	public void setSpeek(String speek) {
		this.speek = speek;
	}

	public String getTimeKm() {
		return timeKm;
	}

	public void setTimeKm(String timeKm) {
		this.timeKm = timeKm;
	}

}
