package com.talsaro.riding.bracelet.domain;

/**
 * Reordering or inserting constants changes ordinal() and any value stored by it.
 */
public enum SleepType {
	/**
	 * 深睡
	 */
	deep,
	/**
	 * 浅睡
	 */
	normal,
	/**
	 * 醒了
	 */
	wake,
	/**
	 * 没睡
	 */
	none,
	/**
	 * 空白态
	 */
	norecord
}
