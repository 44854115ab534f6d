// Stand-in for the WeChat OpenSDK: WeChat's answer to a request, carried back in the Intent that starts the app's
// wxapi entry Activity (hence Serializable).
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String openId;
    public String transaction;

    /** 1 = auth, 2 = send message, 5 = pay */
    public abstract int getType();
}
