/*
 * Holds one sample's three axis values, a creation time, a sensor time and several integer
 * counters, with a cached three-decimal text for each axis. StepDetector creates one per buffered
 * sensor event and passes the array to its native getStepCount call.
 */
package com.talsaro.stepdetector;

import java.text.DecimalFormat;

public class Step {

	private float x;

	private float y;

	private float z;
	
	private String sx;
	private String sy;
	private String sz;
	
	/**
	 * Pattern #0.000 always gives three decimals and at least one integer digit, so 1.23456 prints
	 * as 1.235 and 0.5 as 0.500.
	 */
	private static DecimalFormat format = new DecimalFormat("#0.000");

	private long time;
	private long sersorTime;
	private int peak;
	private int valley;
	private int step;
	private int cross;

	private int inrange;
	private int vrow;
	private int bpv;

	public Step() {
		// Time defaults to wall-clock milliseconds at construction; setTime can replace it.
		time = System.currentTimeMillis();
	}

	public float getX() {
		return x;
	}
	
	public String getSX(){
		// Formats afresh on each call, so the cached text matches x even if setX was never used,
		// giving 0.000 by default.
		sx = format.format(x);
		return sx;
	}

	public void setX(float x) {
		this.x = x;
		sx = format.format(x);
	}

	public float getY() {
		return y;
	}

	public String getSY(){
		sy = format.format(y);
		return sy;
	}
	
	public void setY(float y) {
		this.y = y;
		sy = format.format(y);
	}

	public float getZ() {
		return z;
	}
	
	public String getSZ(){
		sz = format.format(z);
		return sz;
	}

	public void setZ(float z) {
		this.z = z;
		sz = format.format(z);
	}

	public int getVr() {
		return vrow;
	}

	public void setVr(int vrow) {
		this.vrow = vrow;
	}

	public int getBpv() {
		return bpv;
	}

	public void setBpv(int bpv) {
		this.bpv = bpv;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSersorTime() {
		return sersorTime;
	}

	public void setSersorTime(long sersorTime) {
		this.sersorTime = sersorTime;
	}

	public int getP() {
		return peak;
	}

	public void setP(int peak) {
		this.peak = peak;
	}

	public int getV() {
		return valley;
	}

	public void setV(int valley) {
		this.valley = valley;
	}

	public int getS() {
		return step;
	}

	public void setS(int step) {
		this.step = step;
	}

	public int getCs() {
		return cross;
	}

	public void setCs(int cross) {
		this.cross = cross;
	}

	public int getInRg() {
		return inrange;
	}

	public void setInRg(int inrange) {
		this.inrange = inrange;
	}

	@Override
	public String toString() {
		sx = format.format(x);
		sy = format.format(y);
		sz = format.format(z);
		// Both valley and vrow are printed under the label V, with valley first.
		return "Step [x=" + sx + ", y=" + sy + ", z=" + sz
				+ ", time=" + time + ", sersorTime=" + sersorTime + ", P="
				+ peak + ", V=" + valley + ", S=" + step + ", C=" + cross
				+ ", I=" + inrange + ", V=" + vrow + ", B=" + bpv + "]";
	}

}
