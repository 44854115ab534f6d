/*
 * Runnable that hands the listener, on the main-thread handler, a NetResult built from an HTTP
 * response whose status is not 2xx.
 */
package com.talsaro.common.net;

class ResponseErrorNotifier implements Runnable {
    final YDNetWorkBase.ResponseCallback callback;
    final NetResult result;

    ResponseErrorNotifier(YDNetWorkBase.ResponseCallback callback, NetResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.listener.onNetFinished(result);
    }
}
