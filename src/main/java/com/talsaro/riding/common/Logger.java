/*
 * Logging helpers. Only logTagged writes to logcat; the other log methods have empty bodies. The
 * caller helpers take a fresh Exception's stack trace to report the file, line and method of a
 * calling frame, and getCurrentTimestamp formats the current time.
 */
package com.talsaro.riding.common;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

	private static final boolean DEBUG_ENABLED = false;
	
	public static void logTagged(String tag,String MethodName,String message){
		// The method name goes in brackets before the message; for example, tag "Run", method
		// "start" and message "ok" logs "[start]ok" at debug level.
		Log.d(tag, "[" + MethodName + "]" + message);
	}

	public static void logInfo(String tag,String message){
	}
	
	public static void logMessage(String message) {
	}

	public static void logWarn(String message) {
	}
	
	public static void logWarnTagged(String tag,String message) {
	}

	public static void logError(String message) {
	}
	
	public static void logErrorTagged(String tag,String message){
	}

	public static String getCallerLocation() {
		// Frame 0 is this method and frame 1 its caller, so frame 2 is the code that called the
		// method which called getCallerLocation.
		StackTraceElement caller = new Exception().getStackTrace()[2];
		return new StringBuffer("[")
				.append(caller.getFileName() + " | ")
				.append(caller.getLineNumber() + " | ")
				.append(caller.getMethodName()).append("]").toString();
	}

	public static String getCallerLineAndMethod() {
		StackTraceElement caller = new Exception().getStackTrace()[2];
		return new StringBuffer("[")
				.append(caller.getLineNumber() + " | ")
				.append(caller.getMethodName()).append("]").toString();
	}

	public static String getCallerFileName() {
		StackTraceElement caller = new Exception().getStackTrace()[2];
		return caller.getFileName();
	}

	public static String getCallerMethodName() {
		// Index 1 is used here, unlike the helpers above, so this reports the method that called
		// getCallerMethodName directly.
		StackTraceElement caller = new Exception().getStackTrace()[1];
		return caller.getMethodName();
	}

	public static int getCallerLineNumber() {
		StackTraceElement caller = new Exception().getStackTrace()[1];
		return caller.getLineNumber();
	}

	public static String getCurrentTimestamp() {
		Date date = new Date();
		// Each call builds its own formatter, so no SimpleDateFormat is shared across threads. The
		// pattern uses 24-hour time with milliseconds.
		return new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS")
				.format(date);
	}
}
