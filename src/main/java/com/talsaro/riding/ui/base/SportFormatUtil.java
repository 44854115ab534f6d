/*
 * Static helpers that turn sport figures into display strings: decimals through shared
 * DecimalFormat instances, seconds into minute-second paces and hh:mm:ss durations, and epoch
 * milliseconds into date-time text.
 */
package com.talsaro.riding.ui.base;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportFormatUtil {
	/**
	 * "#0.0" keeps at least one integer digit and exactly one decimal, e.g. 3.14159 gives 3.1 and
	 * 12 gives 12.0.
	 */
	private static final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
	private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

	public static String formatOneDecimal(float floatNum) {
		return oneDecimalFormat.format(floatNum);
	}

	public static String formatOneDecimal(double doubleNum) {
		return oneDecimalFormat.format(doubleNum);
	}

	public static String formatTwoDecimal(float floatNum) {
		return twoDecimalFormat.format(floatNum);
	}

	public static String formatTwoDecimal(double doubleNum) {
		return twoDecimalFormat.format(doubleNum);
	}
	
	/**
	 * paceTime is in seconds, e.g. 330 gives 5'30''; minutes are not capped.
	 */
	public static String formatPace(long paceTime){
		return String.format("%1$d'%2$02d''",  paceTime/60, paceTime%60) ;
	}

	public static String formatPace(double paceDistance , long paceTime){
		// Scales time to 1000 distance units, e.g. time 600 over distance 2500 gives 240, shown as
		// 4'00''; a zero distance with positive time divides to infinity, which the long cast
		// turns into Long.MAX_VALUE.
		long pacePerKM =  (long) (paceTime * 1000 /paceDistance);
		return String.format("%1$d'%2$02d''",  pacePerKM/60, pacePerKM%60) ;
	}

	public static String formatDurationHms(long durationSeconds){
		// Both branches give the same text, since hours are zero in the else branch, e.g. 3725
		// gives 01:02:05; hours are not wrapped, so 90000 gives 25:00:00.
		String duration = "";
		if(durationSeconds/3600 > 0)
			duration = String.format("%1$02d:%2$02d:%3$02d", durationSeconds/3600, durationSeconds%3600/60,durationSeconds % 60) ;
		else
			duration = String.format("%1$02d:%2$02d:%3$02d", 0, durationSeconds%3600/60,durationSeconds % 60) ;
		return duration;
	}
	public static String formatDurationHms2(long durationSeconds){
	      return String.format("%1$02d:%2$02d:%3$02d", durationSeconds/3600, durationSeconds%3600/60,durationSeconds % 60) ;	
	}

	public static String formatOneDecimal2(float floatNum) {
		return oneDecimalFormat.format(floatNum);
	}

	public static String formatDateTime(long time) {
		// Uses the default locale and time zone; time is epoch milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(new Date(time));
	}
}
