// Stand-in for the WeChat OpenSDK: a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 1 = auth, 2 = send message, 5 = pay */
    public abstract int getType();
}
