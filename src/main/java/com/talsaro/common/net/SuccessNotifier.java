/*
 * Runnable for a parsed JSON response that first runs the network base's handleResult on the main
 * thread, then notifies the listener, so shared handling comes before the caller sees the result.
 */
package com.talsaro.common.net;

class SuccessNotifier implements Runnable {
    final YDNetWorkBase.ResponseCallback callback;
    final NetResult result;

    SuccessNotifier(YDNetWorkBase.ResponseCallback callback, NetResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.netWorkBase.handleResult(result);
        callback.listener.onNetFinished(result);
    }
}
