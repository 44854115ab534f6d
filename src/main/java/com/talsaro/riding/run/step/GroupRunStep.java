package com.talsaro.riding.run.step;

import java.io.Serializable;

/**
 * 一天的群跑步数
 */
public class GroupRunStep implements Serializable {

	private static final long serialVersionUID = 1L;

	long time;
	private String day;
	private int caloric;
	private double distance;
	private int step;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getCaloric() {
		return caloric;
	}

	public void setCaloric(int caloric) {
		this.caloric = caloric;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

}
