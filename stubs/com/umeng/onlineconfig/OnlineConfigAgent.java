// Stand-in for Umeng online config (OnlineConfigAgent): nothing is configured online, so no parameter has a value,
// until the operators put one online (a test's own call to setConfigParams).
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private static final Map<String, String> params = new HashMap<String, String>();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /** The operators' console: puts a parameter online ("" takes it off again). */
    public static synchronized void setConfigParams(String key, String value) {
        params.put(key, value);
    }

    public void updateOnlineConfig(Context context) {
    }

    /** The parameter as the operators set it; empty when not configured, so the caller keeps its own default. */
    public String getConfigParams(Context context, String key) {
        synchronized (OnlineConfigAgent.class) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }
}
