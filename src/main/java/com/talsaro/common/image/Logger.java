/*
 * Static wrapper over android.util.Log that tags each message with "talsaro " followed by the
 * calling class's simple name and method, found from a stack trace. A shared static enabled flag,
 * changed through setEnabled, silences verbose, debug and info completely. With logging disabled,
 * warn and error still log, but under the plain "talsaro" tag.
 */
package com.talsaro.common.image;

import android.util.Log;

public class Logger {
    private static final String DEFAULT_TAG = "talsaro";

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(getCallerTag(), msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(getCallerTag(), msg);
        }

    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(getCallerTag(), msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(getCallerTag(), msg);
        } else {
            Log.w(DEFAULT_TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(getCallerTag(), msg);
        } else {
            Log.e(DEFAULT_TAG, msg);
        }
    }

    private static String getCallerTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(DEFAULT_TAG);
        sb.append(" ");
        StackTraceElement[] trace = (new Exception()).getStackTrace();
        // Index 2 skips getCallerTag and the Logger method that called it, naming Logger's caller;
        // e.g. a warn from ImageUtil.getExifDateMillis is tagged "talsaro
        // ImageUtil.getExifDateMillis".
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
