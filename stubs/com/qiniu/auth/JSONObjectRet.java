// Stand-in for the Qiniu Android SDK 6 (com.qiniu.auth.JSONObjectRet): the result callback of IO.putFile.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    public void onProcess(long current, long total) {
    }

    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(Exception ex);
}
