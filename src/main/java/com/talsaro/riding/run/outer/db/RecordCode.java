package com.talsaro.riding.run.outer.db;

/**运动数据状态**/
public class RecordCode {
	/**
	 * 默认值
	 */
	public static long CODE_0 = 0;
	/**
	 * 无GPS
	 */
	public static long CODE_1 = 1;
	/**
	 * 有GPS
	 */
	public static long CODE_2 = 2;
	/**
	 * 未上传
	 */
	public static long CODE_3 = 3;
	/**
	 * 已上传
	 */
	public static long CODE_4 = 4;
	/**
	 * 重新上传
	 */
	public static long CODE_5 = 5;
	/**
	 * 已删除
	 */
	public static long CODE_6 = 6;
	/**
	 * 已同步
	 */
	public static long CODE_7 = 7;

}
