/*
 * Holds one step sample from the band: a sync id, calories, distance, sequence number, sleep time,
 * step count, a timeline value, begin and end timestamps and a band type, with getters and setters
 * and no logic.
 */
package com.talsaro.riding.bracelet.domain;

public class StepObject {

	/**
	 * syncID, timeline and the two timestamps are longs; the counters are ints and distance is a
	 * float, so fractional distances are kept but fractional calories are not.
	 */
	private long syncID;

	private int calorie; // 卡路里
	private float distance; // 距离
	private int seq;
	private int sleep; // 睡眠时间
	private int step; // 步数
	private long timeline;
	private long end_ts;
	private long begin_ts;
	private int band_type;

	public long getSyncID() {
		return syncID;
	}

	public void setSyncID(long syncID) {
		this.syncID = syncID;
	}

	public int getCalorie() {
		return calorie;
	}

	public float getDistance() {
		return distance;
	}

	public int getSeq() {
		return seq;
	}

	public int getSleep() {
		return sleep;
	}

	public int getStep() {
		return step;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public long getEnd_ts() {
		return end_ts;
	}

	public void setEnd_ts(long end_ts) {
		this.end_ts = end_ts;
	}

	public long getBegin_ts() {
		return begin_ts;
	}

	public void setBegin_ts(long begin_ts) {
		this.begin_ts = begin_ts;
	}

	public int getBand_type() {
		return band_type;
	}

	public void setBand_type(int band_type) {
		this.band_type = band_type;
	}

}
