package com.talsaro.common.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

	public static String concat(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static String formatWithUnit(int value, String unit) {
		return value + unit;
	}

	/**
	 * 11位手机号
	 */
	public static boolean isPhoneNumber(String s) {
		return s != null && PHONE_NUMBER.matcher(s.trim()).matches();
	}

	/**
	 * 解析失败返回 0
	 */
	public static long parseDate(SimpleDateFormat format, String s) {
		try {
			synchronized (format) {
				return format.parse(s).getTime();
			}
		} catch (ParseException e) {
			return 0;
		}
	}
}
