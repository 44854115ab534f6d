package com.talsaro.common.net;

/**
 * 请求的回调
 */
public class NetDelegate {

    public interface Listener {
        void onRequestDone(NetResult result, boolean finished);
    }
}
