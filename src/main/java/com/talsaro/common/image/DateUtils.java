package com.talsaro.common.image;

import java.util.Calendar;

public class DateUtils {

	public static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

	/**
	 * 当天零点（本地时区），毫秒
	 */
	public static long getDayStart(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static boolean isSameDay(long millis1, long millis2) {
		return getDayStart(millis1) == getDayStart(millis2);
	}

	/**
	 * time 在 now 之前一天以内
	 */
	public static boolean isRecent(long now, long time) {
		return time <= now && now - time < DAY_IN_MILLIS;
	}
}
