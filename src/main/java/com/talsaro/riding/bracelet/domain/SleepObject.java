/*
 * Holds one sleep segment: its SleepType, a measure, a sequence number, begin and end timestamps,
 * a band type and a sleep count, as plain fields with getters and setters.
 */
package com.talsaro.riding.bracelet.domain;

public class SleepObject {
	/**
	 * sleepType is null until set, and toString prints it as null in that case.
	 */
	private SleepType sleepType;
	private int measure;
	private int seq;
	private long beginTs;
	private long endTs;
	private int bandType;
	private int sleepCnt;

	public int getSleepCnt() {
		return sleepCnt;
	}

	public void setSleepCnt(int sleepCnt) {
		this.sleepCnt = sleepCnt;
	}

	public int getMeasure() {
		return measure;
	}

	public int getSeq() {
		return seq;
	}

	public SleepType getSleepType() {
		return sleepType;
	}

	public void setMeasure(int measure) {
		this.measure = measure;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setSleepType(SleepType sleepType) {
		this.sleepType = sleepType;
	}

	public long getBeginTs() {
		return beginTs;
	}

	public void setBeginTs(long beginTs) {
		this.beginTs = beginTs;
	}

	public long getEndTs() {
		return endTs;
	}

	public void setEndTs(long endTs) {
		this.endTs = endTs;
	}

	public int getBandType() {
		return bandType;
	}
	public void setBandType(int bandType) {
		this.bandType = bandType;
	}

	@Override
	public String toString() {
		// Prints only sleepType, measure and seq; the timestamps, bandType and sleepCnt do not
		// appear in log text.
		return "SleepObject [sleepType=" + sleepType + ", measure=" + measure + ", seq=" + seq
				+ "]";
	}

}
