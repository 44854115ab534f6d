package com.talsaro.common.image;

public class Clock {

	/**
	 * 当前时间，毫秒
	 */
	public static long now() {
		return System.currentTimeMillis();
	}
}
