// Stand-in for Umeng online config (OnlineConfigAgent): nothing is configured online, so no parameter has a value.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    /** Nothing is configured online: an empty value, so the caller keeps its own default. */
    public String getConfigParams(Context context, String key) {
        return "";
    }
}
