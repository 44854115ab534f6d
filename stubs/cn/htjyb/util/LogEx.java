// Stand-in for htjyb util's LogEx: logs with the calling class and method as the tag.
package cn.htjyb.util;

import android.util.Log;

public class LogEx {

    public static void i(String msg) {
        Log.i(caller(), msg);
    }

    public static void w(String msg) {
        Log.w(caller(), msg);
    }

    public static void e(String msg) {
        Log.e(caller(), msg);
    }

    private static String caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(LogEx.class.getName())) {
                String className = element.getClassName();
                return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName();
            }
        }
        return "LogEx";
    }
}
