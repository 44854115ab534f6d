/*
 * A chart point: x as a fraction of the run's time, a kilometer label, a speed and an optional GPS
 * point, all printed by toString.
 */
package com.talsaro.riding.run.outer.domain;

import com.talsaro.riding.run.outer.db.GpsPoint;

public class LineObject {

	/**
	 * LineChartBuilder sets values in 0..1, e.g. a point at time 300 of a total 600 gets 0.5.
	 */
	private float x;//x坐标表示相对时间的百分比
	private String str;//里程
	private float speed;//速度
	private GpsPoint gpsPoint;//GPS点信息
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public GpsPoint getGpsPoint() {
		return gpsPoint;
	}
	public void setGpsPoint(GpsPoint gpsPoint) {
		this.gpsPoint = gpsPoint;
	}
	@Override
	public String toString() {
		return "LineObject [x=" + x + ", str=" + str + ", speed=" + speed
				+ ", gpsPoint=" + gpsPoint + "]";
	}
	
}
