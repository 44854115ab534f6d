// Stand-in for LiteSuits' Log: hands on to android.util.Log.
package com.litesuits.android.log;

public class Log {

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int d(String tag, Throwable tr) {
        return android.util.Log.d(tag, tr.toString(), tr);
    }
}
