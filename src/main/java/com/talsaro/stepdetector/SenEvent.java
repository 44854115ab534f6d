package com.talsaro.stepdetector;

/**
 * 传给计步算法的一个加速度传感器事件
 */
public class SenEvent {

	public float x;

	public float y;

	public float z;

	/** 传感器时间戳(纳秒) */
	public long tm;

	public int accuracy;

}
