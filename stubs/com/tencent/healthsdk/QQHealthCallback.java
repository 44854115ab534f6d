// Stand-in for the QQ Health SDK: the app's side of a health-data sync.
package com.tencent.healthsdk;

import org.json.JSONObject;

public interface QQHealthCallback {

    String getHealthData();

    void onComplete(JSONObject response);
}
