// Stand-in for Tencent MTA analytics (StatService): usage statistics are not sent anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
