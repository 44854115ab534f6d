/*
 * Returns "SimpleClassName.method" for the frame two levels above getCallerName in a new
 * exception's stack trace, meaning the caller of whoever called it, or an empty string when the
 * trace is shorter.
 */
package com.talsaro.common.image;

public class CallerUtil {
	
	public static String getCallerName() {
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] trace = (new Exception()).getStackTrace();
		if (trace != null && trace.length > 2) {
			StackTraceElement stackElement = trace[2];
			String className = stackElement.getClassName();
			int dot = className.lastIndexOf('.');
			if (dot > 0) {
				className = className.substring(dot + 1);
			}
			sb.append(className);
			sb.append('.');
			sb.append(stackElement.getMethodName());
		}
		return sb.toString();
	}
}
