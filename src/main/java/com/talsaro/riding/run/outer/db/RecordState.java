package com.talsaro.riding.run.outer.db;

/**运动状态**/
public class RecordState {
	/**
	 * 运动停止
	 */
	public static long STATE_IDLE = 0;
	/**
	 * 运动开始,正在运动
	 */
	public static long STATE_RUNNING = 1;
	/**
	 * 运动暂停
	 */
	public static long STATE_PAUSED = 2;
	/**
	 * 运动结束
	 */
	public static long STATE_FINISHED = 3;

}
